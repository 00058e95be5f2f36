package tv.cyvenor.ptvsdk.interfaces

import android.view.MotionEvent

/**
 * An interface defining default callbacks for OverlayEventListener interface
 */
public interface DefaultOverlayEventListener : OverlayEventListener {
    /**
     * Empty defaults let implementers override only the callbacks they need.
     */
    override fun onUserGesture(interactsWithOverlay: Boolean, ev: MotionEvent?) {
    }

    override fun onVisibilityChange(hasVisibleOverlays: Boolean, numVisibleOverlays: Int) {
    }
}
