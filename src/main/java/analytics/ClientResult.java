package analytics;

import kotlin.jvm.internal.Intrinsics;

/**
 * A result that is either an error with a code and message, or empty.
 */
public abstract class ClientResult {
    public ClientResult() {}

    /**
     * An error result.
     */
    public static final class ErrorResult extends ClientResult {
        public final int code;
        public final String message;

        /**
         * Construct the error result from the error code and message.
         * @param code The error code
         * @param message The message associated with the error
         */
        public ErrorResult(
                int code,
                String message
                ) {
            // The message must not be null. Any int is accepted as the code.
            super();
            Intrinsics.checkParameterIsNotNull(message, "message");
            this.code = code;
            this.message = message;
        }
    }

    /**
     * The empty result.
     * <p>Only a single instance is needed.</p>
     */
    public static final class EmptyResult extends ClientResult {
        /**
         * The constructor is public, so other instances can still exist besides this one.
         */
        public static final EmptyResult INSTANCE = new EmptyResult();

        public EmptyResult() {
            super();
        }
    }
}
