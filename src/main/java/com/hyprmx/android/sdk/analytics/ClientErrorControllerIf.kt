/*
 * Two contracts for client errors: sendClientError takes a typed error with a level, and the
 * nested JsInterface takes the endpoint, the level and captured errors from page scripts as plain
 * strings and ints.
 */
package com.hyprmx.android.sdk.analytics

import app.cache.image.ErrorType

/**
 * Reports client errors to the error endpoint.
 */
interface ClientErrorControllerIf {
    fun sendClientError(hyprMXErrorType: ErrorType, errorMessage: String, errorLevel: Int)

    /**
     * The calls page scripts make through "HYPRErrorController".
     */
    interface JsInterface {
        fun setErrorConfiguration(errorReportingEndpoint: String, errorLevel: Int)

        fun sendClientErrorCapture(
            validationErrorCollection: String,
            errorType: String,
            errorMessage: String,
            sequence: Int
        )
    }
}
