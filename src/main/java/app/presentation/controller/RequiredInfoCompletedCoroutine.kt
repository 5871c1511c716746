/*
 * Inserts params into the script call unquoted, so it must already be valid script text, such as
 * the JSON {"age":30}.
 */
package app.presentation.controller

internal suspend fun PresentationController.requiredInformationCompleted(params: String) {
    jsEngine.evaluate(
        script = StringBuilder("HYPRPresentationController.requiredInfoPresentationCompletedWithParams(")
            .append(params)
            .append(");")
            .toString()
    )
}
