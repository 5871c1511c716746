/*
 * Reports a rejected error endpoint as an invalid-endpoint client error, reusing
 * SendClientErrorCoroutine with the given controller and message.
 */
package analytics

import app.cache.image.ErrorType

internal class SetErrorConfigurationCoroutine(
    private val controller: ClientErrorController,
    private val message: String
) {

    /**
     * Reports the rejected endpoint at the configured level, so the report is always sent.
     */
    suspend fun run() {
        SendClientErrorCoroutine(controller, ErrorType.HYPRErrorInvalidEndpoint, message, controller.errorLevel).run()
    }
}
