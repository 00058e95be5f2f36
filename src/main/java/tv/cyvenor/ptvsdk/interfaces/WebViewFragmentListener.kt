package tv.cyvenor.ptvsdk.interfaces

/**
 * An interface for listening to changes in the web view fragment
 */
internal interface WebViewFragmentListener {
    /**
     * A method that is called when the web view is ready
     */
    fun onWebViewReady()

    /**
     * A method which is called whenever there's a change in the overlay visibility
     * @param numVisibleOverlays number of visible overlays
     */
    fun onOverlayVisibilityChange(numVisibleOverlays: Int)

    /**
     * A method that is called whenever the web view reports an error
     */
    fun onWebViewError()
}
