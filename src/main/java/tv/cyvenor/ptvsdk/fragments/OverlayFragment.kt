/*
 * Hosts a WebView that loads overlay web content from the URL given to build() and connects it to
 * the host app. Page script calls postMessage through the "androidInterface" object, and those
 * messages set the ready flag and the visible-overlay count. WvClient clears both flags when a
 * page starts loading and sets the error flag when the main frame fails. All three are observable
 * properties that forward their changes to the single registered listener. injectJavascript only
 * runs once the page has reported LOAD_CONFIG_SUCCESS, and links the page follows open in other
 * apps instead of the WebView.
 */
package tv.cyvenor.ptvsdk.fragments

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation

import kotlin.properties.Delegates

import org.json.JSONException

import tv.cyvenor.ptvsdk.interfaces.WebViewFragmentListener
import tv.cyvenor.ptvsdk.utils.Constants

/**
 * Fragment hosting the SDK's overlays, including web content.
 * To interact with the SDK, add listener and use injectJavascript()
 * (event callbacks are defined in WebViewFragmentListener).
 */
class OverlayFragment : WebViewFragment() {

    private var mListener: WebViewFragmentListener? = null

    /**
     * The listener hears onWebViewError only on a false to true change. A second error while the
     * flag is still true stays silent until onPageStarted clears it.
     */
    internal var mWebViewError by Delegates.observable(false) { _, oldValue, newValue ->
        if (!oldValue && newValue) { mListener?.onWebViewError() }
    }

    /**
     * Only a false to true change notifies, so resetting the flag to false never calls the
     * listener.
     */
    internal var mWebViewReady by Delegates.observable(false) { _, oldValue, newValue ->
        if (!oldValue && newValue) { mListener?.onWebViewReady() }
    }

    /**
     * Any real change notifies with the new count. For example, 2 to 0 reports 0, and assigning
     * the same value is silent.
     */
    internal var mNumVisibleOverlays by Delegates.observable(0) { _, oldValue, newValue ->
        if (oldValue != newValue) { mListener?.onOverlayVisibilityChange(newValue) }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val webView = super.onCreateView(inflater, container, savedInstanceState) as WebView

        // Only set up the WebView when it was not kept across a rotation
        if (!rotated()) {
            webView.settings.javaScriptEnabled = true

            // Ensure text is not too small on any devices
            webView.settings.minimumFontSize = Constants.MINIMUM_FONT_SIZE
            webView.settings.minimumLogicalFontSize = Constants.MINIMUM_FONT_SIZE

            // Exposes this fragment's @JavascriptInterface methods, here postMessage, to page
            // script under the name JS_INTERFACE.
            webView.addJavascriptInterface(this, JS_INTERFACE)

            webView.webViewClient = WvClient()
            webView.setBackgroundColor(Color.TRANSPARENT)
            // Clearing the cache, including disk files, makes the content at ARG_URL be fetched
            // again instead of served from cache.
            webView.clearCache(true)

            webView.loadUrl(arguments?.getString(ARG_URL))
        }

        return webView
    }

    override fun onDestroy() {
        // Clearing readiness makes any later injectJavascript call return early. Because this is a
        // true to false change, the listener is not notified.
        mWebViewReady = false
        removeListener()
        webView?.removeJavascriptInterface(JS_INTERFACE)
        webView?.destroy()
        super.onDestroy()
    }

    /**
     * Add a listener for event callbacks from the SDK
     */
    fun addListener(listener: WebViewFragmentListener) {
        mListener = listener
    }

    /**
     * Remove the listener for event callbacks from the SDK
     */
    fun removeListener() {
        // The count is zeroed while the listener is still set, so a listener with visible overlays
        // is told 0 before it is detached.
        mNumVisibleOverlays = 0
        mListener = null
    }

    /**
     * Execute Javascript inside the Overlay SDK (will run inside the webview)
     */
    fun injectJavascript(javascript: String, logMessage: String? = null) {
        // Calls made before LOAD_CONFIG_SUCCESS are dropped, not queued for later.
        if (!mWebViewReady) {
            Log.w(TAG, "Overlay SDK not loaded; javascript not evaluated.")
            return
        }
        // Posting moves evaluation onto the WebView's thread, so callers may use any thread.
        webView?.post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView?.evaluateJavascript(javascript, null)
            } else {
                webView?.loadUrl("javascript: $javascript")
            }
            logMessage?.let { Log.d(TAG, it) }
        }
    }

    /**
     * For Javascript <--> android callbacks
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun postMessage(data: String) {
        // Data should be a JSON Serializable String.
        JSONObjectInstrumentation.init(data).run {
            // A missing "type" gives an empty string, which matches no branch, and unknown types
            // are ignored. JavascriptInterface methods run on a WebView background thread, so the
            // listener callbacks set off here arrive off the main thread.
            when (optString("type")) {
                "LOAD_CONFIG_SUCCESS" -> {
                    Log.d(TAG, "SDK configuration loaded successfully: $mWebViewReady")
                    mWebViewReady = true
                }
                "OVERLAY_VISIBILITY_CHANGE" -> {
                    // For example,
                    // {"type":"OVERLAY_VISIBILITY_CHANGE","data":{"visible":["a","b"]}} sets the
                    // count to 2.
                    mNumVisibleOverlays = optJSONObject("data").optJSONArray("visible").length()
                }
            }
        }
    }

    /**
     * WebViewClient, dealing with web user interactions.
     */
    private inner class WvClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.d(TAG, "Loading SDK $url")

            // Every new load resets both flags, so the error and ready callbacks can fire again
            // for the next page.
            mWebViewError = false
            mWebViewReady = false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.d(TAG, "Finished loading WebView")
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // A failed image or script leaves the page itself loaded
            if (request?.isForMainFrame == false) return

            Log.w(TAG, "Error loading overlay SDK ${error?.description}")
            mWebViewReady = false
            // Readiness is cleared before the error is raised, so the listener sees an error with
            // injection already disabled.
            mWebViewError = true

            // Don't allow invisible web content to do weird things
            view?.loadUrl("about:blank")
            view?.visibility = View.GONE
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            Log.w(TAG, "SSL error loading overlay SDK. ${view.url}")
        }

        /**
         * Returning true stops the WebView from navigating. The URL goes to whichever app handles
         * ACTION_VIEW, and if none exists it is logged and dropped.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.w(TAG, "No app opens $url")
            }
            return true
        }

        /**
         * This variant handles the same rule for newer platforms, taking the URL from the request.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.w(TAG, "No app opens ${request.url}")
            }
            return true
        }
    }

    companion object {
        private val TAG = javaClass.simpleName
        private const val ARG_URL = "url"
        const val JS_INTERFACE = "androidInterface"

        /**
         * @param url of the SDK to load
         */
        fun build(url: String): OverlayFragment {
            // The URL travels in the arguments Bundle, so it survives the fragment being recreated
            // and is read back in onCreateView.
            val fragment = OverlayFragment()

            val args = Bundle()
            args.putString(ARG_URL, url)
            fragment.arguments = args

            return fragment
        }
    }

}
