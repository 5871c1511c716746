/*
 * Either an advertising id with its limit-ad-tracking flag, or Unavailable.
 */
package app.cache.image

/**
 * The advertising id, or that it could not be read.
 */
sealed class GaidResult {
    data class Success(val gaid: String, val limitAdTracking: Boolean) : GaidResult()

    object Unavailable : GaidResult()
}
