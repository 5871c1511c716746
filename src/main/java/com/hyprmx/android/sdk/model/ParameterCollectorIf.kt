/*
 * Declares a suspending source of request parameters that returns them as a fresh JSON object.
 */
package com.hyprmx.android.sdk.model

import org.json.JSONObject

/**
 * Gathers a set of query parameters. Each call gives a new object, so callers may add to it.
 */
interface ParameterCollectorIf {
    suspend fun getParameters(): JSONObject
}
