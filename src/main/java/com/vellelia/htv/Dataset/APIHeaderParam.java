/*
 * Constants only: callers pair API_HEADER_KEY with one of the two bearer values when they build a
 * request.
 */
package com.vellelia.htv.Dataset;

/**
 * The header the CMS requests carry: the list and category calls send API_HEADER_VALUE, the
 * stream call API_HEADER_VALUE_STREAM_V2.
 */
public class APIHeaderParam {
    public static final String API_HEADER_KEY = "Authorization";
    public static final String API_HEADER_VALUE = "Bearer htv-cms";
    public static final String API_HEADER_VALUE_STREAM_V2 = "Bearer htv-cms-stream-v2";
}
