/*
 * Outcomes of an initialization round, one subclass per case. Incompatible is one shared instance,
 * and InitializationError takes a non-null message. JavascriptUpdated keeps the new script URL and
 * config version, and PlacementsLoaded keeps the placement JSON.
 */
package app.initialization;

public abstract class InitializationResult {

    /**
     * InitializationController picks this when a failure message contains 406.
     */
    public static final class Incompatible extends InitializationResult {
        public static final Incompatible INSTANCE = new Incompatible();

        public Incompatible() {
            super();
        }
    }

    public static final class InitializationError extends InitializationResult {
        public InitializationError(String error) {
            super();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        }
    }

    public static final class JavascriptUpdated extends InitializationResult {

        public final String coreJSURL;
        public final int configVersion;

        public JavascriptUpdated(String coreJSURL, int sdkVersion, int configVersion) {
            super();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coreJSURL, "coreJSURL");
            this.coreJSURL = coreJSURL;
            this.configVersion = configVersion;
        }
    }

    /**
     * Carries the placement JSON text as received from script, unparsed.
     */
    public static final class PlacementsLoaded extends InitializationResult {
        public final String placementJSON;

        public PlacementsLoaded(String placementJSON) {
            super();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementJSON, "placementJSON");
            this.placementJSON = placementJSON;
        }
    }

    public InitializationResult() {
    }
}
