package app.cache.image;

import com.hyprmx.android.sdk.utility.HyprMXLog;

/**
 * Result of asynchronous operation.
 *
 * There can be two groups of such Result:
 * Success
 * Failure
 */
public abstract class Result<T> {
    public Result() {}

    public final static class Success<T> extends Result<T> {
        public final T value;

        public Success(T value) {
            this.value = value;
        }
    }

    /**
     * The constructor logs, so every Failure is logged when it is created.
     */
    public final static class Failure<T> extends Result<T> {
        public final String message;
        public final int code;
        public final Throwable cause;

        public Failure(String message, int code, Throwable cause) {
            this.message = message;
            this.code = code;
            this.cause = cause;

            HyprMXLog.d("Failure( code = " + this.code + ", message = " + this.message + " )");
        }

        public Failure(String message) {
            this(message, 0, null);
        }
    }

}
