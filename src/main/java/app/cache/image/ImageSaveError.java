/*
 * Numeric codes for image-save failures, numbered 0 to 3 in declaration order, so each code equals
 * its ordinal.
 */
package app.cache.image;

public interface ImageSaveError {
    enum ErrorCode {
        INVALID_URI(0),
        FAILED_TO_DECODE(1),
        FAILED_TO_STORE_TO_DISK(2),
        FAILED_TO_STORE_TO_DOWNLOAD(3);

        public final int code;

        ErrorCode(int code) {
            this.code = code;
        }
    }

}
