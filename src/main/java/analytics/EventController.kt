/*
 * The analytics sender the SDK reports through: three setters store endpoints received at
 * initialization, and the send functions report against them. Only the completion request suspends
 * and returns a ClientResult.
 */
package analytics

import org.json.JSONObject

/**
 * Sends the SDK's completion, duration and tracking reports. The endpoints come from initialization.
 */
interface EventController : Tagged {
    fun setCompletionEndpoint(completionEndpoint: String)

    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String)

    fun setSharingEndpoint(sharingEndpoint: String)

    suspend fun sendCompletionRequest(
        uid: String,
        rewardToken: String,
        token: String,
        viewingId: String
    ): ClientResult

    fun sendDurationUpdate(token: String, viewingId: String, duration: String)

    fun sendViewingEvent(url: String, viewingId: String)

    fun sendTrackingEvent(url: String, data: JSONObject)

    fun sendImageTags(imageTagsToFire: String)
}
