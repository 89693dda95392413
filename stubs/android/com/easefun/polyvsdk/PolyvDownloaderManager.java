// Stand-in for the Polyv VOD SDK's downloader registry (com.easefun.polyvsdk.PolyvDownloaderManager):
// one downloader per vid, bitrate and file type.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public class PolyvDownloaderManager {
    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate, int fileType) {
        String key = vid + "_" + bitrate + "_" + fileType;
        PolyvDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitrate, fileType);
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    /** Takes the downloader out of the registry (stopping it) and hands it over, e.g. to delete its file. */
    public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitrate, int fileType) {
        PolyvDownloader downloader = downloaders.remove(vid + "_" + bitrate + "_" + fileType);
        if (downloader == null) {
            return new PolyvDownloader(vid, bitrate, fileType);
        }
        downloader.stop(false);
        return downloader;
    }
}
