package app.initialization;

/**
 * Result of a script update: NewCoreJs carrying the new script, or UpdateError, whose message is
 * not kept.
 */
public abstract class UpdateResult {

    public static final class NewCoreJs extends UpdateResult {

        public final String newCoreJS;

        public NewCoreJs(String newCoreJS) {
            super(null);
            f.f.b.g_2.d(newCoreJS, "newCoreJS");
            this.newCoreJS = newCoreJS;
        }
    }

    public static final class UpdateError extends UpdateResult {
        public UpdateError(String error) {
            super(null);
            f.f.b.g_2.d(error, "error");
        }
    }

    public UpdateResult() {
    }

    public UpdateResult(f.f.b.e_2 marker) {
        this();
    }
}
