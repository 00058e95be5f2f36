package tv.cyvenor.ptvsdk.interfaces

import android.view.MotionEvent

/**
 * An interface for listening to the overlay events
 */
public interface OverlayEventListener {
    /**
     * A method that is called every time there's gesture from user on the player
     * @param interactsWithOverlay boolean for if user interacts with overlay content or not
     * @param ev user MotionEvent
     */
    public fun onUserGesture(interactsWithOverlay: Boolean, ev: MotionEvent?)

    /**
     * A method which is called whenever there's a change in the overlay visibility
     * @param hasVisibleOverlays boolean whether or not there are visible overlays
     * @param numVisibleOverlays number of visible overlays
     */
    public fun onVisibilityChange(hasVisibleOverlays: Boolean, numVisibleOverlays: Int)
}
