/*
 * Builds the two service addresses through address, which reads htv.backend on every call. A
 * property set after class loading, as a test server does, therefore still takes effect.
 */
package com.alrovio.mobile.android.checkdata.util;

import java.net.URI;

/**
 * The operator's MSISDN and data-usage services. Where the system property htv.backend is set,
 * each address keeps its path and takes scheme, host and port from it.
 */
public class API {

    static String API_MSISDN = "http://checkdata.operator.example/api/getmsisdn";
    // timestamp, msisdn, app_id, app_secret, lang
    static String API_USAGEDATA = "http://checkdata.operator.example/api/usagedata?timestamp=%s&msisdn=%s&app_id=%s&app_secret=%s&lang=%s";

    public static String getApiMsisdn() {
        return address(API_MSISDN);
    }

    public static String getApiUsagedata() {
        return address(API_USAGEDATA);
    }

    private static String address(String written) {
        String backend = System.getProperty("htv.backend");
        if (backend == null || backend.equals("")) {
            return written;
        }
        URI base = URI.create(backend);
        // The path starts at the first slash after the scheme separator and keeps the query. The
        // usage address keeps its %s placeholders, so String.format can run after the swap.
        String path = written.substring(written.indexOf('/', written.indexOf("://") + 3));
        // Only the property's scheme and raw authority (host and port as written) are used; any
        // path in the property is dropped.
        return base.getScheme() + "://" + base.getRawAuthority() + path;
    }
}
