/*
 * Result of a script update: NewCoreJs carries the new core script text, which must not be null,
 * and UpdateError marks a failure and takes a non-null message.
 */
package app.initialization;

public abstract class UpdateResult {

    public static final class NewCoreJs extends UpdateResult {

        public final String newCoreJS;

        public NewCoreJs(String newCoreJS) {
            super();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newCoreJS, "newCoreJS");
            this.newCoreJS = newCoreJS;
        }
    }

    public static final class UpdateError extends UpdateResult {
        public UpdateError(String error) {
            super();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        }
    }

    public UpdateResult() {
    }
}
