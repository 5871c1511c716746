/*
 * Looks up the device's advertising ID from Google Play Services when invoked. It turns every
 * outcome into a GaidResult, so callers never see the lookup's exceptions.
 */
package app.cache.image

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.hyprmx.android.sdk.utility.HyprMXLog

internal class GaidRetrievalCoroutine(private val context: Context) {
    suspend operator fun invoke(): GaidResult {
        var adId: AdvertisingIdClient.Info? = null

        try {
            adId = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: GooglePlayServicesNotAvailableException) {
            HyprMXLog.d("Google Play Services not available on device.")
        } catch (e: NoClassDefFoundError) {
            HyprMXLog.d("Google Play Services not linked.")
        } catch (e: Throwable) {
            HyprMXLog.d("There was a problem retrieving GAID: $e ")
        }

        return if (adId != null) {
            GaidResult.Success(
                gaid = adId.id,
                limitAdTracking = adId.isLimitAdTrackingEnabled,
            )
        } else {
            GaidResult.Unavailable
        }
    }
}
