package tv.cyvenor.ptvsdk.interfaces

import android.view.MotionEvent

/**
 * An interface for listening to the gesture events
 */
internal interface OverlayViewListener {
    /**
     * A method that is called every time there's gesture from user on the overlay view
     * @param interactsWithOverlay boolean for if user interacts with overlay content or not
     * @param ev user MotionEvent
     */
    fun onUserGesture(interactsWithOverlay: Boolean, ev: MotionEvent?)
}
