/*
 * Flattens a StreamerRequest into a new HashMap of all fifteen parameters, and Java calls it as
 * static StreamerRequestKt.toHashMap.
 */
@file:JvmName("StreamerRequestKt")

package com.weldalia.streamingplayer.data.model.request

import java.util.HashMap

fun StreamerRequest.toHashMap(): HashMap<String, String> {
  // Some keys differ from the property names: langId becomes langid, startDateTime becomes stime
  // and epItems becomes ep_items. Empty fields are still included.
  return hashMapOf(
      Pair("uid", this.uid),
      Pair("id", this.id),
      Pair("lang", this.lang),
      Pair("langid", this.langId),
      Pair("appid", this.appId),
      Pair("visitor", this.visitor),
      Pair("os", this.os),
      Pair("streamlvl", this.streamLvl),
      Pair("fields", this.fields),
      Pair("ep_items", this.epItems),
      Pair("type", this.type),
      Pair("access", this.access),
      Pair("stime", this.startDateTime),
      Pair("duration", this.duration),
      Pair("device_id", this.deviceId)
  )
}
