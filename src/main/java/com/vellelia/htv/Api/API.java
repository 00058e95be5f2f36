/*
 * Builds the app's request addresses. Each method appends a fixed path and URL-encoded query
 * values to the base and passes the result through address, which reads htv.backend on every call.
 * With the property set, everything from the first slash after "://" is appended to the property's
 * value. When it is unset or empty, addresses come back unchanged.
 */
package com.vellelia.htv.Api;

import android.content.Context;
import android.net.Uri;

/**
 * The addresses of the app's server requests, one method per request.
 * All service addresses go through address(): when the system property "htv.backend" is set
 * (e.g. http://127.0.0.1:8080), an address keeps its path and query but takes its scheme, host
 * and port from the property; unset, the written address stays.
 */
public class API {
    public static final String BACKEND_PROPERTY = "htv.backend";
    private static final String BASE = "https://api.htv.example";

    Context context;

    public API(Context context) {
        this.context = context;
    }

    public static String address(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.length() == 0 || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        // The property is used exactly as written, so a trailing slash in it produces a double
        // slash before the path.
        return backend + (path < 0 ? "" : url.substring(path));
    }

    private static String api(String path) {
        return address(BASE + path);
    }

    private static String enc(String value) {
        // Uri.encode escapes everything but unreserved characters, so &, =, ? or spaces in a value
        // cannot split the query; null is sent as an empty value.
        return Uri.encode(value == null ? "" : value);
    }

    public String getApiGetListCMS(String category) {
        return api("/cms/v1/shelf/channels?category=" + enc(category));
    }

    public String getApiGetCategoryCMS(String id) {
        return api("/cms/v1/shelf/categories?id=" + enc(id));
    }

    public String getApiGetStreamCMS(String contentId, String device, String appid) {
        return api("/cms/v2/stream?id=" + enc(contentId) + "&device=" + enc(device) + "&appid=" + enc(appid));
    }

    public String getApiGetCCU() {
        return api("/ccu/v1/channels");
    }

    public String getApiCheckGEO() {
        return api("/geo/v1/check");
    }

    public String getApiCatchUp(String channelCode, String date) {
        return api("/epg/v1/schedule?channel_code=" + enc(channelCode) + "&date=" + enc(date));
    }

    public String getApiCatchUpComming(String titleId, String start, String end) {
        return api("/epg/v1/title?title_id=" + enc(titleId) + "&start=" + enc(start) + "&end=" + enc(end));
    }

    public String getDetailNewCMS(String contentId) {
        return api("/cms/v1/detail?id=" + enc(contentId));
    }

    public String getApiBlockOperNovel() {
        return api("/operator/v1/novel");
    }

    public String getRerunTVData() {
        return api("/rerun/v1/channels");
    }

    public String getRerunTVDateData(String channelId) {
        return api("/rerun/v1/dates?channelid=" + enc(channelId));
    }

    public String getRerunTVTimeData(String channelId, String dateId) {
        return api("/rerun/v1/files?channelid=" + enc(channelId) + "&dateid=" + enc(dateId));
    }
}
