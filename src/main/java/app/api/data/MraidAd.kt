package app.api.data

import app.ad.Ad
import org.json.JSONObject

/**
 * An MRAID ad: the ad that can be preloaded into a [app.preload.PreloadedMraidView].
 */
class MraidAd(json: JSONObject) : Ad(json)
