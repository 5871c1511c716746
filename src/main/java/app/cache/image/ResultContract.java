/*
 * Declares the results of a cache lookup: BooleanResult carries only a cached flag, and
 * TimedResult adds a length beside it.
 */
package app.cache.image;

public interface ResultContract {

    abstract class Result {
        public Result() {

        }

        public static final class BooleanResult extends Result {
            public final boolean cached;

            public BooleanResult(boolean cached) {
                super();
                this.cached = cached;
            }

            public BooleanResult() {
                // Mask 1 sets bit 0, so this constructor always yields cached false.
                this(false, 1);
            }

            // Bit 0 of the mask selects the default value for cached.
            public BooleanResult(boolean cached, int defaultsMask) {
                // Example: (true, 1) gives cached false and (true, 0) gives true; bits other than
                // bit 0 are ignored.
                this((defaultsMask & 1) != 0 ? false : cached);
            }
        }

        public static final class TimedResult extends Result {
            public final boolean cached;
            public final long length;

            public TimedResult(boolean cached, long length) {
                super();
                this.cached = cached;
                this.length = length;
            }
        }
    }
}
