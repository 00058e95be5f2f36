/*
 * Wraps a WebView overlay so that touches pass through wherever the overlay is transparent. When a
 * WebView child is added, the view keeps a reference to it. On each touch it reads the WebView's
 * drawing-cache pixel under the touch point. A non-zero pixel sends the event on to the children;
 * otherwise the touch is returned unconsumed. Either way, an optional listener is told which case
 * occurred.
 */
package tv.cyvenor.ptvsdk.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import tv.cyvenor.ptvsdk.interfaces.OverlayViewListener

class OverlayView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor (context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var mWebView: WebView? = null
    private var mListener: OverlayViewListener? = null
    /**
     * When false, every touch is reported to the listener as not interacting and is returned
     * unconsumed, without sampling any pixel.
     */
    var isUserGestureEnabled: Boolean = true

    companion object {
        private val TAG = this::class.java.simpleName
    }

    /**
     * If more than one WebView is added, the most recently added one is the one sampled.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)

        // Mantener referencia al webView
        child?.let {
            if (it is WebView) {
                mWebView = it
            }
        }
    }

    /**
     * Returning false declines the whole gesture, so views beneath this one can handle it instead.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        if (isUserGestureEnabled && isOverlayInteraction(ev?.x, ev?.y)) {
            Log.d(TAG, "User gesture interacts with overlay")
            // Si hay un listener para el gesture del usuario
            mListener?.onUserGesture(true, ev)
            return super.dispatchTouchEvent(ev)
        } else {
            Log.d(TAG, "User gesture doesn't interacts with overlay")
            mListener?.onUserGesture(false, ev)
            return false
        }
    }

    /**
     * Captura del píxel y
     * verifica si hay un overlay en esa superposición
     */
    private fun isOverlayInteraction(x: Float?, y: Float?): Boolean {
        // A null coordinate, a missing WebView or a null drawing cache all count as no overlay.
        if (x != null && y != null) {
            // Habilitar la lectura del pixel
            mWebView?.isDrawingCacheEnabled = true

            // Obtener caché de dibujo
            val drawingCache = mWebView?.drawingCache ?: return false
            // toInt truncates toward zero, so x = -0.5 becomes 0 and passes; with a cache 1080
            // wide, x = 1080.0 is outside.
            val isInWebView = x.toInt() >= 0 && y.toInt() >= 0 &&
                x.toInt() < drawingCache.width && y.toInt() < drawingCache.height

            if (isInWebView) {
                val pixel = drawingCache.getPixel(x.toInt(), y.toInt())

                // Inhabilitar la lectura del pixel
                mWebView?.isDrawingCacheEnabled = false

                // transparente: color == 0
                // negro: color == -16777216
                return pixel != 0
            } else {
                mWebView?.isDrawingCacheEnabled = false
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Only one listener is held; a second call replaces the first.
     */
    internal fun addListener(listener: OverlayViewListener) {
        this.mListener = listener
    }

    fun removeListener() {
        this.mListener = null
    }
}
