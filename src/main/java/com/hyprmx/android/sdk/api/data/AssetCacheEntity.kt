/*
 * Tracks one downloaded asset and round-trips it through JSON: toJSON writes every field under
 * fixed keys, and updateFromJson reads the same keys back, keeping the current value for any key
 * that is missing.
 */
package com.hyprmx.android.sdk.api.data

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * A cached asset, the ads that need it and the state of its download.
 */
class AssetCacheEntity(var assetUrl: String) {
    /**
     * A concurrent key set, so ads can be added from several threads; updateFromJson only adds ids
     * and never removes any.
     */
    val adsToPreloadIdSet: MutableSet<String> = ConcurrentHashMap.newKeySet()
    var length = 0L
    var lastCacheDate = 0L
    var assetCachingFailures = 0
    var cacheComplete = false

    /** Takes over the values that [jsonString] holds in the form of [toJSON]. */
    fun updateFromJson(jsonString: String) {
        val json = JSONObject(jsonString)
        // Each opt call falls back to the current value, so {"length": 512} changes only length.
        assetUrl = json.optString(ASSET_URL, assetUrl)
        json.optJSONArray(ADS_TO_PRELOAD)?.let { ads ->
            for (i in 0 until ads.length()) adsToPreloadIdSet.add(ads.getString(i))
        }
        length = json.optLong(LENGTH, length)
        lastCacheDate = json.optLong(LAST_CACHE_DATE, lastCacheDate)
        assetCachingFailures = json.optInt(FAILURES, assetCachingFailures)
        cacheComplete = json.optBoolean(CACHE_COMPLETE, cacheComplete)
    }

    companion object {
        private const val ASSET_URL = "asset_url"
        private const val ADS_TO_PRELOAD = "ads_to_preload"
        private const val LENGTH = "length"
        private const val LAST_CACHE_DATE = "last_cache_date"
        private const val FAILURES = "asset_caching_failures"
        private const val CACHE_COMPLETE = "cache_complete"

        /**
         * Ad ids are written in the set's iteration order, which is not fixed.
         */
        fun toJSON(entity: AssetCacheEntity): JSONObject = JSONObject()
            .put(ASSET_URL, entity.assetUrl)
            .put(ADS_TO_PRELOAD, JSONArray(entity.adsToPreloadIdSet.toList()))
            .put(LENGTH, entity.length)
            .put(LAST_CACHE_DATE, entity.lastCacheDate)
            .put(FAILURES, entity.assetCachingFailures)
            .put(CACHE_COMPLETE, entity.cacheComplete)
    }
}
