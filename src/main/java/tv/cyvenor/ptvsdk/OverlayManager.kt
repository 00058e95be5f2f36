/*
 * Hosts a web-based overlay fragment in a given container and drives it by injecting JavaScript
 * calls into its WebView. The constructor stores the FragmentManager and adds the fragment under a
 * fixed tag. The fragment and its OverlayView are looked up by that tag on each access, not held.
 * When the fragment reports its WebView ready, the manager registers for gestures and starts the
 * overlays; on a WebView error it tears them down. For VOD streams, a timer pushes the player's
 * position to the page once per period while a player listener is set.
 */
package tv.cyvenor.ptvsdk

import android.os.Handler
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebView
import java.util.Timer
import java.util.TimerTask
import tv.cyvenor.ptvsdk.fragments.OverlayFragment
import tv.cyvenor.ptvsdk.interfaces.OverlayEventListener
import tv.cyvenor.ptvsdk.interfaces.OverlayViewListener
import tv.cyvenor.ptvsdk.interfaces.PlayerChangeListener
import tv.cyvenor.ptvsdk.interfaces.WebViewFragmentListener
import tv.cyvenor.ptvsdk.models.OverlayData
import tv.cyvenor.ptvsdk.ui.OverlayView

class OverlayManager() : OverlayViewListener, WebViewFragmentListener {
    private var mFragmentManager: FragmentManager? = null
    private var mProgress: PlaybackProgress? = null
    private var mOverlayListener: OverlayEventListener? = null
    private var mPlayerListener: PlayerChangeListener? = null

    /**
     * The show or hide call runs before the value is stored, and it runs on every assignment, even
     * when the value is unchanged.
     */
    var isVisible: Boolean = false
        set(value) {
            if (value) {
                showOverlays()
            } else {
                hideOverlays()
            }
            field = value
        }
    /**
     * Reads as null and ignores writes while no OverlayView is found.
     */
    var isUserGestureEnabled: Boolean?
        get() = mOverlayView?.isUserGestureEnabled
        set(value) {
            if (mOverlayView != null) {
                mOverlayView?.setUserGestureEnabled(value as Boolean)
            }
        }

    // Looked up on each access, like mOverlayView
    val webView: WebView?
        get() = mFragment?.webView

    private val mOverlayView: OverlayView?
        get() {
            // Null when there is no fragment or WebView yet; otherwise the WebView's parent is
            // cast to OverlayView.
            return mFragment?.webView?.parent as OverlayView?
        }

    private val mFragment: OverlayFragment?
        get() = mFragmentManager?.findFragmentByTag(FRAGMENT_TAG) as OverlayFragment?

    constructor(supportFragmentManager: FragmentManager, overlayViewId: Int, overlayData: OverlayData) : this() {
        this.mFragmentManager = supportFragmentManager
        addOverlays(overlayViewId, overlayData)
    }

    fun addOverlays(overlayViewId: Int, overlayData: OverlayData) {
        val overlay = OverlayFragment.build(overlayData.url)

        Log.d(TAG, "Add overlays $overlayViewId $mFragment $overlayData")
        overlay.addListener(this)
        // Only VOD streams get position updates; the timer starts later, in startOverlays or
        // showOverlays.
        if (overlayData.streamType === OverlayData.StreamType.VOD) {
            mProgress = PlaybackProgress()
        }
        // Replacing under FRAGMENT_TAG makes later lookups find this fragment, but commit is
        // asynchronous, so mFragment can still return the previous one right after this call.
        mFragmentManager?.beginTransaction()?.replace(overlayViewId, overlay, OverlayManager.FRAGMENT_TAG)?.commit()

    }

    fun removeOverlays() {
        Log.d(TAG, "Remove overlays $mFragment")

        // Does nothing when no tagged fragment is found.
        if (mFragment != null) {
            mProgress?.stop()
            mProgress = null
            mFragment?.removeListener()
            mFragmentManager?.beginTransaction()?.remove(mFragment)?.commit()
        }
    }

    fun release() {
        // app.stop() is injected first, while the fragment can still be found.
        stopOverlays()
        removeOverlays()
        removeOverlayListener()
        removePlayerListener()
        mOverlayView?.removeListener()
    }

    fun addOverlayListener(listener: OverlayEventListener) {
        Log.d(TAG, "Add overlay listener $listener")
        mOverlayListener = listener
    }

    fun addPlayerListener(listener: PlayerChangeListener) {
        Log.d(TAG, "Add player listener $listener")
        mPlayerListener = listener
    }

    fun removeOverlayListener() {
        Log.d(TAG, "Remove overlay listener")
        mOverlayListener = null
    }

    fun removePlayerListener() {
        Log.d(TAG, "Remove player listener")
        mPlayerListener = null
    }

    /////////////////////////////////////////////////////////////////////////////
    // OverlayViewListener / WebViewFragmentListener
    /////////////////////////////////////////////////////////////////////////////

    override fun onUserGesture(interactsWithOverlay: Boolean, ev: MotionEvent?) {
        mOverlayListener?.onUserGesture(interactsWithOverlay, ev)
    }

    override fun onWebViewError() {
        // Gesture callbacks are detached before the fragment is removed.
        mOverlayView?.removeListener()

        removeOverlays()
    }

    override fun onWebViewReady() {
        mOverlayView?.addListener(this)

        startOverlays()
    }

    override fun onOverlayVisibilityChange(numVisible: Int) {
        // Any count above zero reports the overlays as visible.
        mOverlayListener?.onVisibilityChange(numVisible > 0, numVisible)
    }

    fun hideOverlays() {
        mProgress?.stop()
        mFragment?.injectJavascript("app.hide();", "Hide overlays")
    }

    fun showOverlays() {
        // The timer is started only when a player listener exists, because each tick reads the
        // position from it.
        if (mPlayerListener != null) {
            mProgress?.start()
        }
        mFragment?.injectJavascript("app.show();", "Show overlays")
    }

    fun startOverlays() {
        if (mPlayerListener != null) {
            mProgress?.start()
        }

        mFragment?.injectJavascript("app.start();", "Start overlays")
    }

    fun stopOverlays() {
        mProgress?.stop()
        mFragment?.injectJavascript("app.stop();", "Stop overlays")
    }

    fun setPlaybackPosition(milliseconds: Long?) {
        // For example, 2500 ms becomes 2.5 seconds.
        val seconds = if (milliseconds != null) (milliseconds.toDouble() / 1000.0) else null
        setPlaybackPosition(seconds)
    }

    fun setPlaybackPosition(seconds: Double?) {
        // Null, zero and negative positions are not sent.
        if (seconds != null && seconds > 0) {
            mFragment?.injectJavascript("app.timeUpdate($seconds);")
        }
    }

    // Pushes the player position to the overlays once per period while running
    private inner class PlaybackProgress {

        val handler = Handler()
        private var timer: Timer? = null

        fun start() {
            // Cancelling first keeps repeated start calls from running two timers.
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // Timer ticks run on a background thread; posting to the Handler runs the read
                    // and the injection on the thread that built this object.
                    handler.post {
                        val listener = mPlayerListener
                        if (listener != null) {
                            val position = listener.currentPosition

                            if (position != null) {
                                setPlaybackPosition(position)
                            }
                        }
                    }
                }
            }, 0, PROGRESS_TIMER_PERIOD)
        }

        fun stop() {
            timer?.cancel()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "PTVSDKFragmentTag"
        const val PROGRESS_TIMER_PERIOD = 1000L
        private val TAG = javaClass.simpleName
    }
}
