/*
 * Turns page and playback events into two observable states of the shown ad: how far it has
 * progressed and how it was closed. Callers that can suspend use the update functions directly.
 * The playback callbacks cannot suspend, so each one launches a coroutine in the given scope and
 * returns at once. Only start, completion, skip and error change anything.
 */
package analytics

import app.analytics.timing.ProgressListener

import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.AdProgressState

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

/**
 * Keeps the progress state and the close action of the ad being shown. The viewer feeds it page
 * events through the update functions, and playback events as a listener of the video's
 * PlaybackProgressTrackerHub.
 */
class AdProgressTracking(scope: CoroutineScope) : ProgressListener, CoroutineScope {
    /**
     * The launched updates run as children of the given scope's job, so cancelling that scope also
     * drops updates not yet run. The name labels them when debugging coroutines.
     */
    override val coroutineContext: CoroutineContext =
        scope.coroutineContext + CoroutineName("DefaultAdProgressTracking")

    /**
     * Both are StateFlows, so collectors see only the latest value, and emitting the value already
     * held wakes no one.
     */
    val adProgressState = MutableStateFlow(AdProgressState.NOT_STARTED)
    val adClosedAction = MutableStateFlow(AdClosedAction.NOT_CLOSED)

    suspend fun updateAdProgressState(progress: AdProgressState) {
        adProgressState.emit(progress)
    }

    suspend fun updateAdClosedAction(action: AdClosedAction) {
        adClosedAction.emit(action)
    }

    override fun onStart() {
        launch { updateAdProgressState(AdProgressState.STARTED) }
    }

    override fun onCompleted() {
        launch { updateAdProgressState(AdProgressState.COMPLETED) }
    }

    override fun onSkipped() {
        // A skip ends the ad as closed by the user; it does not move the progress state.
        launch { updateAdClosedAction(AdClosedAction.USER_CLOSED) }
    }

    override fun onError() {
        // A playback error is recorded as the close action, leaving the progress state where it
        // was.
        launch { updateAdClosedAction(AdClosedAction.ERROR) }
    }

    // The other playback events do not change the progress state or the close action.
    override fun onFirstQuartile() = Unit
    override fun onMidpoint() = Unit
    override fun onThirdQuartile() = Unit
    override fun onSecondElapsed(seconds: Long) = Unit
    override fun onFirstFrame() = Unit
    override fun onStalled() = Unit
    override fun notifyClosed() = Unit
    override fun onPlaybackStarted() = Unit
    override fun onResumed() = Unit
    override fun onPaused() = Unit
    override fun onSeeked() = Unit
    override fun onVolumeChanged(volume: Float) = Unit
}
