package app.initialization;

/**
 * Outcome of one initialization attempt: Incompatible, InitializationError, JavascriptUpdated or
 * PlacementsLoaded.
 */
public abstract class InitializationResult {

    public static final class Incompatible extends InitializationResult {
        public static final Incompatible INSTANCE = new Incompatible();

        public Incompatible() {
            super(null);
        }
    }

    /**
     * The error text is checked but not stored, so it cannot be read back from this object.
     */
    public static final class InitializationError extends InitializationResult {
        public InitializationError(String error) {
            super(null);
            f.f.b.g_2.d(error, "error");
        }
    }

    /**
     * sdkVersion is accepted but not kept; only the URL and configVersion survive.
     */
    public static final class JavascriptUpdated extends InitializationResult {

        public final String coreJSURL;
        public final int configVersion;

        public JavascriptUpdated(String coreJSURL, int sdkVersion, int configVersion) {
            super(null);
            f.f.b.g_2.d(coreJSURL, "coreJSURL");
            this.coreJSURL = coreJSURL;
            this.configVersion = configVersion;
        }
    }

    public static final class PlacementsLoaded extends InitializationResult {
        public final String placementJSON;

        public PlacementsLoaded(String placementJSON) {
            super(null);
            f.f.b.g_2.d(placementJSON, "placementJSON");
            this.placementJSON = placementJSON;
        }
    }

    public InitializationResult() {
    }

    public InitializationResult(f.f.b.e_2 marker) {
        this();
    }
}
