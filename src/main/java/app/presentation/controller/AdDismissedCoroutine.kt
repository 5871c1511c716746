/*
 * Passes the dismissal to the script controller; for example, finished=true evaluates
 * HYPRPresentationController.adDismissed(true);.
 */
package app.presentation.controller

internal suspend fun PresentationController.adDismissed(finished: Boolean) {
    jsEngine.evaluate(
        script = StringBuilder("HYPRPresentationController.adDismissed(")
            .append(finished)
            .append(");")
            .toString()
    )
}
