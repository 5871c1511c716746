/*
 * Keeps ad and asset cache entries in two concurrent maps, keyed by ad id and by asset key, and
 * stores asset files in the disk cache. saveAdCache and saveAssetCache write the maps out on the
 * IO dispatcher. initialize must run first: it opens the disk cache, then replaces both maps with
 * what the last run saved. Downloads run in the controller's own scope, so reset can stop them
 * without closing anything.
 */
package app.preload

import android.content.Context
import app.cache.image.AppUtils
import app.cache.image.CacheManager
import app.cache.image.CacheJournal
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.api.data.AdCacheEntity
import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.network.NetworkController
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The VAST cache: the ads the script committed and the assets they need, saved in journals, with
 * the assets' files in the disk cache.
 */
class CacheController(
    val context: Context,
    val errorController: ClientErrorControllerIf,
    networkController: NetworkController,
    val threading: ThreadAssert,
    val diskCacheApi: DiskCacheApi = DiskCache(context),
) : CacheStore {

    /**
     * Downloads run in this scope, so that reset() can cancel them.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val cacheManager = CacheManager(context, errorController, networkController, diskCacheApi, scope)
    val journal = CacheJournal("hyprmx_ad_cache_journal", errorController)
    val assetJournal = CacheJournal("hyprmx_asset_cache_journal", errorController)
    val mutex = Mutex()
    /**
     * Both maps are var because initialize swaps in new maps built from saved data.
     * ConcurrentHashMap allows reads and writes from different coroutines at once.
     */
    var adCache: MutableMap<String, AdCacheEntity> = ConcurrentHashMap()
    var assetCache: MutableMap<String, AssetCacheEntity> = ConcurrentHashMap()

    /**
     * Opens the disk cache and loads the ad and asset maps saved by the last run.
     */
    suspend fun initialize() {
        // Opening runs on the IO dispatcher and finishes before either map is loaded. The cast
        // requires diskCacheApi to be a DiskCache.
        withContext(Dispatchers.IO) { InitializeTask(diskCacheApi as DiskCache).initialize() }
        adCache = ConcurrentHashMap(AdCacheMapLoadCoroutine(this).load())
        assetCache = ConcurrentHashMap(AssetCacheMapLoadCoroutine(this).load())
    }

    /**
     * Each key becomes an ad id whose entity is filled from the JSON text stored under it, so
     * {"ad1":"{...}"} yields one entry for ad1.
     */
    fun parseAdCacheMap(json: JSONObject): Map<String, AdCacheEntity> =
        json.keys().asSequence().associateWith { AdCacheEntity().apply { updateFromJson(json.getString(it)) } }

    fun parseAssetCacheMap(json: JSONObject): Map<String, AssetCacheEntity> =
        json.keys().asSequence().associateWith {
            // Asset values are nested objects rather than strings, so each is turned back into
            // text before updateFromJson.
            AssetCacheEntity("").apply { updateFromJson(json.getJSONObject(it).toString()) }
        }

    /**
     * Cancels the downloads in progress.
     */
    fun reset() = scope.coroutineContext.cancelChildren()

    /**
     * Empties the maps, the disk cache and the journals.
     */
    suspend fun clearVastCache(): Boolean = ClearCacheAction(this)()

    /**
     * Cleans up what the last run left: assets no ad needs are deleted, and a complete asset whose
     * file is gone is marked incomplete, so the next request for it downloads it again.
     */
    suspend fun clear() {
        // Iterates over a snapshot, so the loop is unaffected if the actions it calls change
        // assetCache.
        assetCache.values.toList().forEach { entity ->
            if (entity.adsToPreloadIdSet.isEmpty()) {
                removeAssetFromDiskAndCache(entity)
            } else if (entity.cacheComplete && !diskCacheApi.exists(AppUtils.assetKey(entity.assetUrl))) {
                setAssetIncomplete(entity)
            }
        }
    }

    suspend fun saveAdCache() = withContext(Dispatchers.IO) { AdJournalWriteCoroutine(this@CacheController).write() }

    suspend fun saveAssetCache() = withContext(Dispatchers.IO) { AssetJournalWriteCoroutine(this@CacheController).write() }

    /**
     * An unknown ad id yields a fresh blank entity that is not put in the map; only saveAdEntity
     * stores one.
     */
    fun getAdEntity(adId: String) = adCache[adId] ?: AdCacheEntity()

    suspend fun saveAdEntity(adId: String, entity: AdCacheEntity) {
        adCache[adId] = entity
        saveAdCache()
    }

    /**
     * Lookups use AppUtils.assetKey of the url rather than the raw url. A miss gives a new entity
     * for that url without storing it.
     */
    fun getAssetEntity(assetUrl: String) = assetCache[AppUtils.assetKey(assetUrl)] ?: AssetCacheEntity(assetUrl)

    suspend fun saveAssetEntity(assetUrl: String, entity: AssetCacheEntity) = CommitAssetAction(this, entity, assetUrl)()

    /**
     * The asset that the ad [adId] needs, if any.
     */
    fun getAssetCacheEntity(adId: String) = assetCache.values.firstOrNull { adId in it.adsToPreloadIdSet }

    /**
     * Records that the ad [adId] needs the asset at [assetUrl] and downloads it unless it is cached.
     */
    suspend fun cacheAsset(adId: String, assetUrl: String) {
        // The job step runs before the entity is read, so the download gets the entry as that step
        // left it.
        VideoCacheJobCoroutine(this, assetUrl, adId).run()
        // Running under the scope's context makes the download a child of its SupervisorJob.
        // reset's cancelChildren therefore stops it, while this call still waits for it to end.
        withContext(scope.coroutineContext) {
            VideoDownloadCoroutine(this@CacheController, getAssetEntity(assetUrl)).download()
        }
    }

    /**
     * Drops the entry of the asset at [assetUrl] and its file.
     */
    suspend fun removeAsset(assetUrl: String) {
        assetCache[AppUtils.assetKey(assetUrl)]?.let { removeAssetFromDiskAndCache(it) }
    }

    suspend fun removeAssetFromDiskAndCache(entity: AssetCacheEntity) = RemoveAssetFromDiskAndCacheAction(this, entity)()

    suspend fun removeAssetFromCache(assetUrl: String) = RemoveAssetFromDiskAction(this, assetUrl)()

    suspend fun removeAssetFile(assetKey: String) = RemoveAssetFromDiskByKeyAction(this, assetKey)()

    suspend fun setAssetIncomplete(entity: AssetCacheEntity) {
        // The flag is set before saving, so the stored entry already records that the file must be
        // fetched again.
        entity.cacheComplete = false
        saveAssetEntity(entity.assetUrl, entity)
    }

    override fun close() = diskCacheApi.close()
}
