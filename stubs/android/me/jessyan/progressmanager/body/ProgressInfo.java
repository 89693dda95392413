// Stand-in for ProgressManager's me.jessyan.progressmanager.body.ProgressInfo: the progress of one
// transfer, filled in by the downloader and read by the app.
package me.jessyan.progressmanager.body;

public class ProgressInfo {

    private long currentbytes;
    private long contentLength;
    private long eachBytes;
    private long intervalTime;
    private boolean finish;

    /** Bytes done so far. */
    public void setCurrentbytes(long currentbytes) {
        this.currentbytes = currentbytes;
    }

    /** Total bytes, -1 or 0 when unknown. */
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    /** Bytes done since the last report. */
    public void setEachBytes(long eachBytes) {
        this.eachBytes = eachBytes;
    }

    /** Milliseconds since the last report. */
    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    /** Done, in percent (0 while the total is unknown). */
    public int getPercent() {
        if (contentLength <= 0) return 0;
        return (int) (currentbytes * 100 / contentLength);
    }

    /** Bytes per second over the last interval. */
    public long getSpeed() {
        if (intervalTime <= 0) return 0;
        return eachBytes * 1000 / intervalTime;
    }

    public boolean isFinish() {
        return finish;
    }
}
