/*
 * Mutable request model for a stream lookup: callers fill the string fields, all empty by default,
 * and toHashMap turns them into a key/value map. The companion holds preset values for appId,
 * fields, type, visitor and access, with every app ID built from STREAMER_APP_ID.
 */
package com.weldalia.streamingplayer.data.model.request

class StreamerRequest {
  /**
   * User ID
   **/
  var uid = ""

  /**
   * Channel ID
   **/
  var id = ""

  /**
   * Lang
   * **/
  var lang = ""

  /**
   * Lang Id
   * **/
  var langId = ""

  /**
   * Platform Id
   * **/
  var appId = ""

  /**
   * Visitor
   * **/
  var visitor = ""

  /**
   * OS
   * **/
  var os = ""

  /**
   * Stream level
   * **/
  var streamLvl = ""

  /**
   * Fields
   * **/
  var fields = ""

  /**
   * Stream type
   * **/
  var type = ""

  /**
   * Episode items
   * **/
  var epItems = ""

  /**
   * Access
   * **/
  var access = ""

  /**
   * Start Time
   * **/
  var startDateTime = ""

  /**
   * Duration
   * **/
  var duration = ""

  /**
   * Device ID
   * **/
  var deviceId = ""

  companion object {
    /**
     * Each app ID below derives from this; for example, APP_ID_CLIP expands to
     * "sportclip_trueidv2", while APP_ID_CATCH_UP is plain "trueid".
     */
    const val STREAMER_APP_ID = "trueid"
    const val APP_ID_CLIP = "sportclip_${STREAMER_APP_ID}v2"
    const val APP_ID_SVOD = "svod_${STREAMER_APP_ID}v2"
    /**
     * Unlike the other v2 IDs, live has no prefix: "trueidv2".
     */
    const val APP_ID_LIVE = "${STREAMER_APP_ID}v2"
    const val APP_ID_TVOD = "tvod_${STREAMER_APP_ID}v2"
    const val APP_ID_CATCH_UP = STREAMER_APP_ID
    /**
     * Comma-separated list, passed unchanged as the fields value by toHashMap.
     */
    const val FIELDS_LIVE =
        "setting,allow_chrome_cast,subscriptionoff_requirelogin,subscription_package,subscription_tiers,channel_info,count_views,count_likes,ads,black_out,blackout_start_date,blackout_end_date,blackout_message,mix_no,is_premium,true_vision,teaser_channel,geo_block,time_shift,allow_timeshift,allow_catchup,packages,drm,slug,catchup,allow_catchup,time_shift,allow_timeshift,lang_dual,remove_ads"
    const val FIELDS_CLIP =
        "setting,stream_info,business_models,subscription_tiers,subscription_package,allow_chrome_cast,drm,thumb_list,subtitle,audio,package_code,tv_show_code,actor,director,duration,article_category,synopsis,tvod_flag,movie_type,count_views,count_likes,tvod_flag,movie_type,count_views,count_likes,league_code,article_category,remove_ads"
    /**
     * Matches FIELDS_CLIP except that it has no league_code entry.
     */
    const val FIELDS_VOD =
        "setting,stream_info,business_models,subscription_tiers,subscription_package,allow_chrome_cast,drm,thumb_list,subtitle,audio,package_code,tv_show_code,actor,director,duration,article_category,synopsis,tvod_flag,movie_type,count_views,count_likes,article_category,remove_ads"
    const val TYPE_LIVE = "live"
    const val TYPE_CATCH_UP = "catchup"
    /**
     * Preset strings for the visitor field.
     */
    const val VISITOR_MOBILE = "mobile"
    const val VISITOR_CHROME_CAST = "chromecast"
    /**
     * Preset strings for the access field.
     */
    const val ACCESS_NON_LOGIN = "nonlogin"
    const val ACCESS_LOGIN = "login"
  }
}
