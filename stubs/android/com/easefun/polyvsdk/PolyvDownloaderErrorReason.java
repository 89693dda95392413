// Stand-in for the Polyv VOD SDK's download failure (com.easefun.polyvsdk.PolyvDownloaderErrorReason).
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {

    public enum ErrorType {
        /** The video's description could not be loaded. */
        VIDEO_INFO_FAIL(1),
        /** The video has no such bitrate. */
        BITRATE_NOT_FOUND(2),
        /** No download folder is known or the file could not be written. */
        WRITE_FILE_FAIL(3);

        private final int code;

        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final ErrorType type;

    public PolyvDownloaderErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
