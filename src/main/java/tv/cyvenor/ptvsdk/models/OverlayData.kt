/*
 * Describes one overlay embed session and turns it into the address that loads the overlay. Values
 * come from the primary constructor or from the Builder, whose build passes itself to the private
 * constructor. Either way, the url property is computed once during construction by joining the
 * environment's embed page with the non-null entries from getParams. getUrl returns that stored
 * string, and isComplete reports whether enough identifying data was given.
 */
package tv.cyvenor.ptvsdk.models

import java.net.URLEncoder

data class OverlayData(
    val apiHost: ApiHost? = ApiHost.PRODUCTION,
    val bypassGeoBlock: Boolean = false,
    val channelId: String? = null,
    val debug: Boolean = false,
    val draftMode: Boolean = false,
    val env: Environment? = Environment.PRODUCTION,
    val platform: Platform? = null,
    val streamId: String? = null,
    val streamType: StreamType = StreamType.LIVE,
    val viewerId: String? = null
) {

    /**
     * Arguments are passed by position, so their order must match the primary constructor's
     * parameter list; swapping two of the Boolean flags here would still compile but mix up their
     * values.
     */
    private constructor(builder: Builder) : this(
        builder.apiHost,
        builder.bypassGeoBlock,
        builder.channelId,
        builder.debug,
        builder.draftMode,
        builder.env,
        builder.platform,
        builder.streamId,
        builder.streamType,
        builder.viewerId
    )

    // Embed URL followed by all non-null parameters, each value URL-encoded, as a query string
    private val url = "${this.getEmbedUrl()}${this.getParams().filter { it.value != null }.map { "${it.key}=${URLEncoder.encode(it.value.toString(), "UTF-8")}" }.joinToString("&", "?")}"

    /**
     * Returns null when apiHost is null, and the url then leaves out the apiHost parameter
     * entirely; every constant maps to a bare host with no scheme.
     */
    private fun getApiHostUrl(): String? {
        return this.apiHost?.let {
            when (it) {
                ApiHost.DEV -> "10.0.2.2:3000"
                ApiHost.COMDEV -> "comdev.broadcast.sdkvendor.example"
                ApiHost.QA -> "qa.broadcast.sdkvendor.example"
                ApiHost.STAGING -> "staging.broadcast.sdkvendor.example"
                ApiHost.PRODUCTION -> "broadcast.sdkvendor.example"
            }
        }
    }

    /**
     * A null env and PRODUCTION both reach the default embed page, the first through the elvis
     * fallback and the second through the else branch.
     */
    private fun getEmbedUrl(): String {
        return this.env?.let {
            when (it) {
                Environment.DEV -> "https://10.0.2.2:4000/index.html"
                Environment.COMDEV -> "https://comdev.embed.sdkvendor.example/index.html"
                Environment.QA -> "https://qa.embed.sdkvendor.example/index.html"
                Environment.STAGING -> "https://staging.embed.sdkvendor.example/index.html"
                else -> "https://embed.sdkvendor.example/index.html"
            }
        } ?: "https://embed.sdkvendor.example/index.html"
    }

    /**
     * Keys become query names in insertion order. Null values are filtered out when the url is
     * built, but the three Boolean fields and the two constant true flags are always sent, so the
     * query string is never empty. Platform supplies three keys, or none when absent. A channelId
     * of "a b" is sent as channelId=a+b after URL encoding.
     */
    private fun getParams(): Map<String, Any?> {
        return mapOf(
            "apiHost" to this.getApiHostUrl(),
            "bypassGeoBlock" to this.bypassGeoBlock,
            "channelId" to this.channelId,
            "debug" to this.debug,
            "draftMode" to this.draftMode,
            "excludePlayer" to true,
            "platformId" to this.platform?.id,
            "platformName" to this.platform?.name,
            "platformType" to this.platform?.type,
            "streamId" to this.streamId,
            "viewerId" to this.viewerId,
            "webview" to true,
        )
    }

    /**
     * Every property is a val, so the string computed at construction cannot go stale.
     */
    fun getUrl(): String {
        return this.url
    }

    /**
     * Needs a channelId or a Platform; a streamId or viewerId alone gives false.
     */
    fun isComplete(): Boolean {
        return this.channelId != null || this.platform != null
    }

    /**
     * Unlike the primary constructor, this starts apiHost and env as null, so a built instance
     * omits apiHost from the query and uses the default embed page unless those setters are
     * called.
     */
    class Builder {
        fun setApiHost(apiHost: ApiHost): Builder {
            this.apiHost = apiHost
            return this
        }
        /**
         * Setters are private, so values change only through the chainable set methods, each of
         * which returns this.
         */
        var apiHost: ApiHost? = null
            private set

        fun setBypassGeoBlock(bypassGeoBlock: Boolean): Builder {
            this.bypassGeoBlock = bypassGeoBlock
            return this
        }
        var bypassGeoBlock: Boolean = false
            private set

        fun setChannelId(channelId: String): Builder {
            this.channelId = channelId
            return this
        }
        var channelId: String? = null
            private set

        fun setDebug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }
        var debug: Boolean = false
            private set

        fun setDraftMode(draftMode: Boolean): Builder {
            this.draftMode = draftMode
            return this
        }
        var draftMode: Boolean = false
            private set

        fun setEnv(env: Environment): Builder {
            this.env = env
            return this
        }
        var env: Environment? = null
            private set

        fun setPlatform(platform: Platform): Builder {
            this.platform = platform
            return this
        }
        var platform: Platform? = null
            private set

        fun setStreamId(streamId: String): Builder {
            this.streamId = streamId
            return this
        }
        var streamId: String? = null
            private set

        fun setStreamType(streamType: StreamType): Builder {
            this.streamType = streamType
            return this
        }
        var streamType: StreamType = StreamType.LIVE
            private set

        fun setViewerId(viewerId: String): Builder {
            this.viewerId = viewerId
            return this
        }
        var viewerId: String? = null
            private set

        fun build(): OverlayData {
            return OverlayData(this)
        }
    }

    enum class ApiHost {
        DEV,
        COMDEV,
        QA,
        STAGING,
        PRODUCTION
    }

    enum class Environment {
        DEV,
        COMDEV,
        QA,
        STAGING,
        PRODUCTION
    }

    enum class StreamType {
        LIVE,
        VOD
    }

    data class Platform(val id: String, val name: String, val type: String)

    companion object {
        /**
         * Runs the block on a fresh Builder, so OverlayData.build { setChannelId("x") } matches
         * Builder().setChannelId("x").build().
         */
        fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
