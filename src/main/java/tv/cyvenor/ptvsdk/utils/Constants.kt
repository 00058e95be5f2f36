/*
 * Holds the API host names (without scheme) and the embed page URLs for each deployment
 * environment. There is one pair per environment, plus a minimum font size.
 */
package tv.cyvenor.ptvsdk.utils

object Constants {
    // API hosts
    const val API_HOST_PROD_URL = "broadcast.overlay-sdk.example"
    const val API_HOST_STAGING_URL = "staging.broadcast.overlay-sdk.example"
    const val API_HOST_QA_URL = "qa.broadcast.overlay-sdk.example"
    const val API_HOST_COMDEV_URL = "comdev.broadcast.overlay-sdk.example"
    const val API_HOST_DEV_URL = "10.0.2.2:3000"

    // Embed URLs
    const val EMBED_PROD_URL = "https://embed.overlay-sdk.example/index.html"
    const val EMBED_STAGING_URL = "https://staging.embed.overlay-sdk.example/index.html"
    const val EMBED_QA_URL = "https://qa.embed.overlay-sdk.example/index.html"
    const val EMBED_COMDEV_URL = "https://comdev.embed.overlay-sdk.example/index.html"
    const val EMBED_DEV_URL = "https://10.0.2.2:4000/index.html"

    // Minimum font size
    const val MINIMUM_FONT_SIZE = 1
}
