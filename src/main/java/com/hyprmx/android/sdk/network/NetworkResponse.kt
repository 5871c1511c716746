/*
 * Models a request outcome as either Success, carrying the status, the consumed value and the
 * length, or Failure, carrying the status and a message.
 */
package com.hyprmx.android.sdk.network

/** The outcome of an HTTP request made by [NetworkController]. */
sealed class NetworkResponse<out T> {
    /** A response was read: its status [code], the consumer's [value] and the response's content [length]. */
    data class Success<out T>(val code: Int, val value: T, val length: Long) : NetworkResponse<T>() {
        /**
         * Because only 400 and above fail in request, a 3xx status can still arrive as a Success,
         * so callers check this range.
         */
        fun isResponseCodeSuccessful() = code in 200..299
    }

    /** An error status [code] (0 when no response came) and its message. */
    data class Failure(val code: Int, val errorMessage: String) : NetworkResponse<Nothing>()
}
