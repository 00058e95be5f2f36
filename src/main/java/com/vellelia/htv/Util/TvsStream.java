/*
 * Requests a playback URL for a live channel, VOD title, live event or radio stream in two chained
 * asynchronous calls. A public set...Params method checks its input and builds a JSON payload.
 * getTime then fetches a server timestamp, adds it and a derived sec_token to that payload,
 * encrypts the whole payload with MCrypt and passes the result to getStreamingUrl, which posts it
 * to an endpoint chosen by stream type. Network results arrive on OkHttp worker threads and are
 * posted to the Context's main looper, so the TvsListener hears onSuccess or onFail on the main
 * thread. Each request builds its own client and payload; calls share only the listener and
 * context.
 */
package com.vellelia.htv.Util;

import android.content.Context;
import android.os.Handler;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.normezo.tvsstreaming.Util.MCrypt;
import com.normezo.tvsstreaming.Util.SimpleMD5;
import com.normezo.tvsstreaming.Util.SimpleSHA1;
import com.normezo.tvsstreaming.Util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class TvsStream {

    /**
     * Receives every result; it may be null, and because every call site checks for null, results
     * are then dropped without error.
     */
    TvsListener tvsListener;
    /**
     * Fetched with a GET before every stream request; the response's result.timestamp becomes
     * sec_time and is part of the token.
     */
    private final static String GETTIME_URL = "https://time.example/services/gettime.php";

    public static final String LANG_TH = "th";
    public static final String LANG_EN = "en";

    public static final String STREANLVL_AUTO = "auto";
    public static final String STREANLVL_HIGH = "high";
    public static final String STREANLVL_MEDIUM = "medium";
    public static final String STREANLVL_LOW = "low";

    public static final String VISITOR_WEB = "web";
    public static final String VISITOR_STB = "stb";
    public static final String VISITOR_MOBILE = "mobile";

    /**
     * The three type values setStreamParams routes on; all three share one endpoint and one token
     * layout.
     */
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_TIMESHIFT = "timeshift";
    public static final String TYPE_CATCHUP = "catchup";

    /**
     * Types used only by the VOD, live-event and RTSP entry points to pick their endpoint and
     * token fields.
     */
    private final static String TYPE_LIVEEVENT = "liveevent";
    private final static String TYPE_VOD = "vod";
    private final static String TYPE_RTSP = "rtsp";

    /**
     * Used only for its main looper, so that callbacks can post results to the main thread.
     */
    private Context context;

    public TvsStream(Context context, TvsListener tvsListener) {
        this.tvsListener = tvsListener;
        this.context = context;
    }

    /**
     * Builds the payload for live, timeshift or catchup playback and starts the request chain,
     * returning before any result arrives. sessionid and type are dereferenced before the try
     * block, so a null for either throws to the caller instead of reaching onFail.
     */
    public void setStreamParams(String uid
            , String sessionid
            , String appid
            , String channelid
            , String langid
            , String streamlvl
            , String type
            , String stime
            , String duration
            , String csip
            , String visitor
            , boolean charge
            , HashMap<String, String> extraPayload) {

        // An empty start time is treated like an absent one, so it is sent as JSON null rather
        // than "".
        if (stime != null && stime.equals("")) {
            stime = null;
        }

        //check params
        if (sessionid.length() > 10) {
            if (tvsListener != null) {
                tvsListener.onFail("sessionid.length()>10");
            }
            return;
        }

        // duration is only sent for catchup streams
        if (type.equals(TYPE_CATCHUP)) {
            // For example, catchup with a null duration sends "300000", while live with duration
            // "600000" has it cleared and sent as JSON null.
            if (duration == null) {
                duration = "300000";
            }
        } else {
            duration = null;
        }

        JSONObject payload = new JSONObject();
        try {
            payload.put("uid", uid);
            payload.put("sessionid", sessionid);
            payload.put("appid", appid);
            payload.put("channelid", channelid);
            payload.put("langid", langid);
            payload.put("streamlvl", streamlvl);
            payload.put("type", type);
            // Optional values are written as JSONObject.NULL because putting a Java null removes
            // the key; this way the key is always present with a null value.
            payload.put("stime", stime == null ? JSONObject.NULL : stime);
            payload.put("duration", duration == null ? JSONObject.NULL : duration);
            payload.put("csip", csip == null ? JSONObject.NULL : csip);
            // Fixed values sent on every request, whatever the caller passes.
            payload.put("geoblock", "false");
            payload.put("gps", JSONObject.NULL);
            payload.put("agent", JSONObject.NULL);
            payload.put("visitor", visitor);
            // Sent as the string "true" or "false", not as a JSON boolean.
            payload.put("charge", String.valueOf(charge));

            // Extra entries are added after the defaults, so a matching key replaces them. For
            // example, {"geoblock":"true"} overrides "false". The token is built later from the
            // payload, so overriding uid, appid or channelid changes the token as well.
            if (extraPayload != null) {
                for (Map.Entry<String, String> pair : extraPayload.entrySet()) {
                    payload.put(pair.getKey(), pair.getValue());
                }
            }

            getTime(payload, type);
        } catch (Exception e) {
            if (tvsListener != null) {
                tvsListener.onFail(e);
            }
        }
    }

    /**
     * VOD variant: the title is identified by streamname instead of channelid, csip is always
     * null, and stime, duration and charge are not sent. sessionid must be non-null and at most 10
     * characters, as for live streams.
     */
    public void setVODStreamParams(String uid
            , String sessionid
            , String appid
            , String streamname
            , String langid
            , String streamlvl
            , String visitor
            , HashMap<String, String> extraPayload) {

        //check params
        if (sessionid.length() > 10) {
            if (tvsListener != null) {
                tvsListener.onFail("sessionid.length()>10");
            }
            return;
        }

        JSONObject payload = new JSONObject();
        try {
            payload.put("uid", uid);
            payload.put("sessionid", sessionid);
            payload.put("appid", appid);
            payload.put("streamname", streamname);
            payload.put("langid", langid);
            payload.put("streamlvl", streamlvl);
            payload.put("csip", JSONObject.NULL);
            payload.put("geoblock", "false");
            payload.put("gps", JSONObject.NULL);
            payload.put("agent", JSONObject.NULL);
            payload.put("visitor", visitor);

            if (extraPayload != null) {
                for (Map.Entry<String, String> pair : extraPayload.entrySet()) {
                    payload.put(pair.getKey(), pair.getValue());
                }
            }

            getTime(payload, TYPE_VOD);
        } catch (Exception e) {
            if (tvsListener != null) {
                tvsListener.onFail(e);
            }
        }
    }

    /**
     * Live-event variant: identified by programid and programstate, and unlike the other entry
     * points that take a sessionid it applies no length check to it.
     */
    private void setLiveEventStreamParams(String uid
            , String sessionid
            , String appid
            , String programid
            , String programstate
            , String langid
            , String streamlvl
            , String visitor
            , HashMap<String, String> extraPayload) {

        JSONObject payload = new JSONObject();
        try {
            payload.put("uid", uid);
            payload.put("sessionid", sessionid);
            payload.put("appid", appid);
            payload.put("programid", programid);
            payload.put("programstate", programstate);
            payload.put("langid", langid);
            payload.put("streamlvl", streamlvl);
            payload.put("csip", JSONObject.NULL);
            payload.put("geoblock", "false");
            payload.put("gps", JSONObject.NULL);
            payload.put("agent", JSONObject.NULL);
            payload.put("visitor", visitor);

            if (extraPayload != null) {
                for (Map.Entry<String, String> pair : extraPayload.entrySet()) {
                    payload.put(pair.getKey(), pair.getValue());
                }
            }

            getTime(payload, TYPE_LIVEEVENT);
        } catch (Exception e) {
            if (tvsListener != null) {
                tvsListener.onFail(e);
            }
        }
    }

    /**
     * RTSP variant: no sessionid is sent, so its token has only three fields before the time.
     */
    public void setRTSPStreamParams(String uid
            , String appid
            , String channelid
            , String csip
            , String visitor
            , HashMap<String, String> extraPayload) {

        JSONObject payload = new JSONObject();
        try {
            payload.put("uid", uid);
            payload.put("appid", appid);
            payload.put("channelid", channelid);
            payload.put("csip", csip == null ? JSONObject.NULL : csip);
            payload.put("geoblock", "false");
            payload.put("gps", JSONObject.NULL);
            payload.put("agent", JSONObject.NULL);
            payload.put("visitor", visitor);

            if (extraPayload != null) {
                for (Map.Entry<String, String> pair : extraPayload.entrySet()) {
                    payload.put(pair.getKey(), pair.getValue());
                }
            }

            getTime(payload, TYPE_RTSP);
        } catch (Exception e) {
            if (tvsListener != null) {
                tvsListener.onFail(e);
            }
        }
    }

    /**
     * First step of the chain. It GETs the server time, then adds sec_time and sec_token to the
     * given payload, so the payload object belongs to a single request. Parse, token or encryption
     * failures stop the chain and reach onFail on the main thread.
     */
    private void getTime(final JSONObject payload, final String streamType) {
        OkHttpClient client = new OkHttpClient();
        Request request = OkHttp3Instrumentation.build(new Request.Builder()
                .url(GETTIME_URL));

        Call call = OkHttp3Instrumentation.newCall(client, request);

        call.enqueue(new Callback() {
            // Built with the main looper given explicitly, so posts reach the main thread no
            // matter which thread created the callback.
            Handler mainHandler = new Handler(context.getMainLooper());

            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvsListener != null) {
                            tvsListener.onFail(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as text; it is expected to be JSON with an object
                // "result" that holds "timestamp".
                String responseString = response.body().string();

                String timestamp = "";
                try {
                    JSONObject json = JSONObjectInstrumentation.init(responseString);
                    json = json.getJSONObject("result");
                    timestamp = Utils.getJsonString(json, "timestamp");
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tvsListener != null) {
                                tvsListener.onFail(e);
                            }
                        }
                    });
                    return;
                }

                try {
                    // The same timestamp is sent as sec_time and also mixed into the token below.
                    payload.put("sec_time", timestamp);

                    // sec_token is formed by encoding the token string as UTF-8, Base64-encoding
                    // it, passing the text through SimpleSHA1.SHA1 and then through SimpleMD5.md5.
                    byte[] tokenBase64 = Base64.encodeBase64(getStringToken(payload, timestamp, streamType).getBytes("UTF-8"));
                    payload.put("sec_token", SimpleMD5.md5(SimpleSHA1.SHA1(new String(tokenBase64))));

                    MCrypt mcrypt = new MCrypt();
                    // The payload, including sec_time and sec_token, is serialised to its JSON
                    // text and encrypted; this ciphertext is the only data the next request sends.
                    String enString = mcrypt.encrypt(String.valueOf(payload));
                    // Runs on the OkHttp worker thread; any exception thrown while building the
                    // second request falls into the catch below.
                    getStreamingUrl(enString, streamType);

                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tvsListener != null) {
                                tvsListener.onFail(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Second step: posts the encrypted payload and turns the service's reply into onSuccess with a
     * URL or onFail.
     */
    private void getStreamingUrl(String enString, String streamType) {

        String serviceUrl = "";

        // A type outside these groups leaves serviceUrl empty. OkHttp then rejects the URL while
        // the request is built, and that exception reaches getTime's catch and onFail.
        if (streamType.equals(TYPE_LIVE) || streamType.equals(TYPE_TIMESHIFT) || streamType.equals(TYPE_CATCHUP)) {
            //LIVE, TIMESHIFT AND CATCHUP
            serviceUrl = "https://proxy.example/proxy/v2/secs_streamingprovider.php";
        } else if (streamType.equals(TYPE_VOD)) {
            //VOD
            serviceUrl = "https://proxy.example/proxy/v2/secs_vodstreamprovider.php";
        } else if (streamType.equals(TYPE_LIVEEVENT)) {
            //LIVE EVENT
            serviceUrl = "https://eventproxy.example/proxy/v2/secs_eventstreamprovider.php";
        } else if (streamType.equals(TYPE_RTSP)) {
            //RTSP
            serviceUrl = "https://proxy.example/proxy/v2/secs_radiostreamprovider.php";
        }

        // A form-encoded body with a single field, "token", that holds the ciphertext.
        FormBody requestBody = new FormBody.Builder()
                .add("token", enString)
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = OkHttp3Instrumentation.build(new Request.Builder()
                .url(serviceUrl)
                .post(requestBody));


        Call call = OkHttp3Instrumentation.newCall(client, request);

        call.enqueue(new Callback() {
            Handler mainHandler = new Handler(context.getMainLooper());

            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tvsListener != null) {
                            tvsListener.onFail(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseString = response.body().string();
                try {
                    final JSONObject json = JSONObjectInstrumentation.init(responseString);
                    // Success only when result_code reads as "200", and getString also turns a
                    // numeric 200 into "200". On success, "result" carries the playback URL.
                    if (json.getString("result_code").equals("200")) {
                        final String url = json.getString("result");

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (tvsListener != null) {
                                    tvsListener.onSuccess(url);
                                }
                            }
                        });
                    } else {
                        // Any other code passes the raw response text to the string form of
                        // onFail, for the caller to inspect.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (tvsListener != null) {
                                    tvsListener.onFail(responseString);
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Covers a body that is not JSON or that lacks result_code or result.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tvsListener != null) {
                                tvsListener.onFail(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins the identifying fields with "-", then appends the time and a fixed suffix after "|".
     * For example, RTSP with appid a1, uid u9, channelid c7 and sectime 123 gives "a1-u9-c7-123|"
     * followed by the suffix. An unknown type returns "". Values are read from the payload, so
     * overrides from extraPayload count here.
     */
    private String getStringToken(JSONObject payload, String sectime, String streamType) {

        String stringToken = "";
        if (streamType.equals(TYPE_LIVE) || streamType.equals(TYPE_TIMESHIFT) || streamType.equals(TYPE_CATCHUP)) {
            //LIVE AND TIMESHIFT AND CATCHUP
            stringToken = Utils.getJsonString(payload, "appid") + "-" +
                    Utils.getJsonString(payload, "uid") + "-" +
                    Utils.getJsonString(payload, "sessionid") + "-" +
                    Utils.getJsonString(payload, "channelid") + "-" +
                    sectime + "|YOUR_SECS_KEY";
        } else if (streamType.equals(TYPE_VOD)) {
            //VOD
            stringToken = Utils.getJsonString(payload, "appid") + "-" +
                    Utils.getJsonString(payload, "uid") + "-" +
                    Utils.getJsonString(payload, "sessionid") + "-" +
                    Utils.getJsonString(payload, "streamname") + "-" +
                    sectime + "|YOUR_SECS_KEY";
        } else if (streamType.equals(TYPE_LIVEEVENT)) {
            //LIVE EVENT
            stringToken = Utils.getJsonString(payload, "appid") + "-" +
                    Utils.getJsonString(payload, "uid") + "-" +
                    Utils.getJsonString(payload, "sessionid") + "-" +
                    Utils.getJsonString(payload, "programid") + "-" +
                    sectime + "|YOUR_SECS_KEY";
        } else if (streamType.equals(TYPE_RTSP)) {
            //RTSP
            stringToken = Utils.getJsonString(payload, "appid") + "-" +
                    Utils.getJsonString(payload, "uid") + "-" +
                    Utils.getJsonString(payload, "channelid") + "-" +
                    sectime + "|YOUR_SECS_KEY";
        }
        return stringToken;
    }
}
