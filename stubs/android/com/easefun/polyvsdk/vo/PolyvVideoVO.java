// Stand-in for the Polyv VOD SDK's video description (com.easefun.polyvsdk.vo.PolyvVideoVO).
package com.easefun.polyvsdk.vo;

public class PolyvVideoVO {
    private final int dfNum;
    private final String duration;
    private final long[] fileSizes; // video file size of bitrate 1..dfNum

    public PolyvVideoVO(int dfNum, String duration, long[] fileSizes) {
        this.dfNum = dfNum;
        this.duration = duration;
        this.fileSizes = fileSizes;
    }

    /** Number of bitrates the video has. */
    public int getDfNum() {
        return dfNum;
    }

    /** "HH:MM:SS" */
    public String getDuration() {
        return duration;
    }

    /** Size in bytes of the file of a bitrate (1..dfNum); file type 0 is the video, the only one kept. */
    public long getFileSizeMatchVideoType(int bitrate, int fileType) {
        if (fileType != 0 || bitrate < 1 || bitrate > fileSizes.length) {
            return 0;
        }
        return fileSizes[bitrate - 1];
    }
}
