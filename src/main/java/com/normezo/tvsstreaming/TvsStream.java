/*
 * Builds a signed, encrypted request for a streaming URL and reports the result through a
 * TvsListener. One of the set*Params methods checks its input and puts the payload fields into a
 * JSONObject, then hands it to getTime. getTime fetches the server timestamp and adds sec_time and
 * sec_token to the same object, where sec_token is md5(sha1(base64)) of a type-specific string
 * from getStringToken. It then encrypts the whole JSON with MCrypt and passes it to
 * getStreamingUrl, which posts it to an endpoint chosen by type. Both HTTP steps run
 * asynchronously, and every outcome is posted to the main looper before it reaches the listener.
 */
package com.normezo.tvsstreaming;

import android.content.Context;
import android.os.Handler;

import com.normezo.tvsstreaming.Util.MCrypt;
import com.normezo.tvsstreaming.Util.SimpleMD5;
import com.normezo.tvsstreaming.Util.SimpleSHA1;
import com.normezo.tvsstreaming.Util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

/**
 * Holds only the context and the listener. Every request builds its own JSONObject, OkHttpClient
 * and Handler, so several requests can run at once and each reports on its own.
 */
public class TvsStream {

    public static final String LANG_EN="en";
    public static final String LANG_TH="th";

    /**
     * Values for the type argument of setStreamParams. The same strings pick the token fields in
     * getStringToken and the endpoint in getStreamingUrl. The vod, liveevent and rtsp values are
     * private because only their matching set method passes them.
     */
    public static final String TYPE_LIVE="live";
    public static final String TYPE_TIMESHIFT="timeshift";
    public static final String TYPE_CATCHUP="catchup";
    private static final String TYPE_VOD="vod";
    private static final String TYPE_LIVEEVENT="liveevent";
    private static final String TYPE_RTSP="rtsp";

    public static final String VISITOR_MOBILE ="mobile";
    public static final String VISITOR_STB="stb";
    public static final String VISITOR_WEB="web";

    public static final String STREANLVL_AUTO ="auto";
    public static final String STREANLVL_LOW="low";
    public static final String STREANLVL_MEDIUM="medium";
    public static final String STREANLVL_HIGH="high";

    /**
     * Used only for getMainLooper, so that listener callbacks run on the main thread.
     */
    private Context context;
    /**
     * May be null. Every callback checks it first, so with a null listener results are silently
     * dropped.
     */
    TvsListener tvsListener;


    public TvsStream(Context context, TvsListener tvsListener) {
        this.tvsListener=tvsListener;
        this.context=context;
    }

    /**
     * Entry point for live, timeshift and catchup; the URL arrives later through the listener.
     * sessionid and type are dereferenced before the try block, so a null in either throws
     * NullPointerException to the caller instead of reaching onFail.
     */
    public void setStreamParams(String uid, String sessionid, String appid, String channelid, String langid, String streamlvl, String type
            , String s_time, String duration, String csip, String visitor, boolean charge
            , HashMap<String, String> exparam) {

        //an empty s_time is sent as null
        if(s_time!=null&&s_time.equals("")) {
            s_time=null;
        }

        // Rejects a long sessionid before any network call, with a fixed message and no exception.
        if(sessionid.length()>10) {
            if(tvsListener!=null) {
                tvsListener.onFail("sessionid.length()>10");
            }
            return;
        }

        //catchup defaults to a duration of 300000; other types send no duration
        if(type.equals(TvsStream.TYPE_CATCHUP)) {
            if(duration==null) {
                duration="300000";
            }
        }
        else {
            duration=null;
        }

        // geoblock is always the string "false", and gps and agent are always sent as JSON null
        // here.
        String geoblock_string="false";

        String gps_string=null;
        boolean hasgps=false;

        String agent_string=null;
        boolean hasagent=false;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("appid", appid);
            jsonObject.put("channelid", channelid);
            jsonObject.put("langid", langid);
            jsonObject.put("streamlvl", streamlvl);
            jsonObject.put("type", type);
            // JSONObject.NULL keeps the key in the payload with a null value; putting a Java null
            // would remove the key instead.
            jsonObject.put("stime", s_time==null?JSONObject.NULL:s_time);
            jsonObject.put("duration", duration==null?JSONObject.NULL:duration);
            jsonObject.put("csip", csip==null?JSONObject.NULL:csip);
            jsonObject.put("geoblock", geoblock_string);
            jsonObject.put("gps", hasgps==false?JSONObject.NULL:gps_string);
            jsonObject.put("agent", hasagent==false?JSONObject.NULL:agent_string);
            jsonObject.put("visitor", visitor);
            // Sent as the string "true" or "false", not as a JSON boolean.
            jsonObject.put("charge", String.valueOf(charge));


            // Extra entries are added last, so a key such as "uid" overwrites the standard value.
            // getStringToken reads the same object, so the overwritten value also goes into the
            // token.
            if(exparam!=null) {
                Iterator<Map.Entry<String, String>> entries = exparam.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    jsonObject.put(key, value);
                }
            }
            // Returns at once. This catch only sees synchronous failures while the payload is
            // built; network and server results arrive through the listener.
            getTime(jsonObject, type);
        }
        catch(Exception e) {
            if(tvsListener!=null) {
                tvsListener.onFail(e);
            }
        }

    }

    /**
     * VOD request: it has the same sessionid check, sends csip as null, and signs streamname in
     * place of channelid.
     */
    public void setVODStreamParams(String uid, String sessionid, String appid, String streamname, String langid, String streamlvl, String visitor
            , HashMap<String, String> exparam) {

        if(sessionid.length()>10) {
            if(tvsListener!=null) {
                tvsListener.onFail("sessionid.length()>10");
            }
            return;
        }


        String csip_string=null;
        boolean hascsip=false;

        String geoblock_string="false";

        String gps_string=null;
        boolean hasgps=false;

        String agent_string=null;
        boolean hasagent=false;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("appid", appid);
            jsonObject.put("streamname", streamname);
            jsonObject.put("langid", langid);
            jsonObject.put("streamlvl", streamlvl);
            jsonObject.put("csip", hascsip==false?JSONObject.NULL:csip_string);
            jsonObject.put("geoblock", geoblock_string);
            jsonObject.put("gps", hasgps==false?JSONObject.NULL:gps_string);
            jsonObject.put("agent", hasagent==false?JSONObject.NULL:agent_string);
            jsonObject.put("visitor", visitor);

            // As in setStreamParams, an exparam key can replace a standard field, including
            // streamname, which is part of the token.
            if(exparam!=null) {
                Iterator<Map.Entry<String, String>> entries = exparam.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    jsonObject.put(key, value);
                }
            }
            getTime(jsonObject, TYPE_VOD);
        }
        catch(Exception e) {
            if(tvsListener!=null) {
                tvsListener.onFail(e);
            }

        }
    }

    /**
     * Live-event request with no sessionid length check. programid goes into the token, while
     * programstate is only carried in the payload.
     */
    private void setLiveEventStreamParams(String uid, String sessionid, String appid, String programid, String programstate, String langid
            , String streamlvl, String visitor, HashMap<String, String> exparam) {

        String csip_string=null;
        boolean hascsip=false;

        String geoblock_string="false";

        String gps_string=null;
        boolean hasgps=false;

        String agent_string=null;
        boolean hasagent=false;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("appid", appid);
            jsonObject.put("programid", programid);
            jsonObject.put("programstate", programstate);
            jsonObject.put("langid", langid);
            jsonObject.put("streamlvl", streamlvl);
            jsonObject.put("csip", hascsip==false?JSONObject.NULL:csip_string);
            jsonObject.put("geoblock", geoblock_string);
            jsonObject.put("gps", hasgps==false?JSONObject.NULL:gps_string);
            jsonObject.put("agent", hasagent==false?JSONObject.NULL:agent_string);
            jsonObject.put("visitor", visitor);

            if(exparam!=null) {
                Iterator<Map.Entry<String, String>> entries = exparam.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    jsonObject.put(key, value);
                }
            }
            getTime(jsonObject, TYPE_LIVEEVENT);
        }
        catch(Exception e) {
            if(tvsListener!=null) {
                tvsListener.onFail(e);
            }

        }
    }

    /**
     * Radio request without a sessionid. Its token signs appid, uid and channelid, and csip is
     * passed through or sent as null.
     */
    public void setRTSPStreamParams(String uid, String appid, String channelid, String csip, String visitor
            , HashMap<String, String> exparam) {

        String geoblock_string="false";

        String gps_string=null;
        boolean hasgps=false;

        String agent_string=null;
        boolean hasagent=false;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("appid", appid);
            jsonObject.put("channelid", channelid);
            jsonObject.put("csip", csip==null?JSONObject.NULL:csip);
            jsonObject.put("geoblock", geoblock_string);
            jsonObject.put("gps", hasgps==false?JSONObject.NULL:gps_string);
            jsonObject.put("agent", hasagent==false?JSONObject.NULL:agent_string);
            jsonObject.put("visitor", visitor);

            if(exparam!=null) {
                Iterator<Map.Entry<String, String>> entries = exparam.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    jsonObject.put(key, value);
                }
            }
            getTime(jsonObject, TYPE_RTSP);
        }
        catch(Exception e) {
            if(tvsListener!=null) {
                tvsListener.onFail(e);
            }
        }
    }

    /**
     * Queried with a plain GET so the token uses the server's timestamp instead of the device
     * clock.
     */
    private static final String GETTIME_URL = "https://services.streaming.example/services/gettime.php";

    // the one address setting, system property "htv.backend", as com.vellelia.htv.Api.API.address applies it
    private static String address(String url) {
        String backend = System.getProperty("htv.backend");
        // Keeps the path from the first slash after the host. With a backend set, GETTIME_URL
        // becomes backend followed by "/services/gettime.php", so a trailing slash on backend
        // doubles the slash. An empty url, or one with no path, makes indexOf return -1, and
        // substring then throws.
        return backend == null || backend.length() == 0 ? url : backend + url.substring(url.indexOf('/', url.indexOf("://") + 3));
    }

    /**
     * First of two chained asynchronous requests. On success its callback builds the token and
     * starts getStreamingUrl from OkHttp's background thread.
     */
    private void getTime(JSONObject json, String type) {

        String url = address(GETTIME_URL);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            // Created when the callback object is constructed, on the thread that called getTime.
            // It is bound to the main looper, so posts work from OkHttp's threads.
            Handler mainHandler = new Handler(context.getMainLooper());
            @Override
            public void onFailure(Call call, IOException e)
            {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(tvsListener!=null) {
                            tvsListener.onFail(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked. A body that is not JSON or lacks "result" ends
                // in the catch below, so onFail fires and no second request is made.
                String response_string=response.body().string();
                String timestamp="0";
                try {
                    JSONObject jsonObject = new JSONObject(response_string);
                    JSONObject resultdata = jsonObject.getJSONObject("result");
                    timestamp=Utils.getJsonString(resultdata, "timestamp");
                }
                catch(Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(tvsListener!=null) {
                                tvsListener.onFail(e);
                            }
                        }
                    });
                    return;
                }

                try {
                    // Added before the token is built. The timestamp is also passed to
                    // getStringToken directly, so the signed value and the sent sec_time are the
                    // same.
                    json.put("sec_time", timestamp);
                    String string_sec_token= getStringToken(json, timestamp, type);

                    //sec_token = md5(sha1(base64(token string)))
                    String encoder_string_sec_token= new String(Base64.encodeBase64(string_sec_token.getBytes("UTF-8")));
                    String shathis=SimpleSHA1.SHA1(encoder_string_sec_token);
                    String md5this=SimpleMD5.md5(shathis);

                    // Added after sec_time, so the encrypted payload carries the fields, the
                    // extras, sec_time and sec_token together.
                    json.put("sec_token", md5this);

                    MCrypt mc = new MCrypt();
                    // The encrypted JSON text becomes the single "token" form field that
                    // getStreamingUrl posts.
                    String token_for_url= mc.encrypt(String.valueOf(json));

                    // If the type matches no endpoint, the url is empty and building the request
                    // throws. The catch below then reports it through onFail.
                    getStreamingUrl(token_for_url, type);

                }
                catch(Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(tvsListener!=null) {
                                tvsListener.onFail(e);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Picks the endpoint with the same type groups as getStringToken: live, timeshift and catchup
     * share one, and vod, liveevent and rtsp each have their own.
     */
    private void getStreamingUrl(String token, String type) {
        String url="";
        if(type.equals("live")||type.equals("timeshift")||type.equals("catchup")) {
            url = "https://hproxy.streaming.example/proxy/v2/secs_streamingprovider.php";
        }
        else if(type.equals("vod")) {
            url = "https://hproxy.streaming.example/proxy/v2/secs_vodstreamprovider.php";
        }
        else if(type.equals("liveevent")) {
            url = "https://pproxy.streaming.example/proxy/v2/secs_eventstreamprovider.php";
        }
        else if(type.equals("rtsp")) {
            url = "https://hproxy.streaming.example/proxy/v2/secs_radiostreamprovider.php";
        }

        // The endpoint receives only the encrypted token; every other field travels inside it.
        RequestBody formBody = new FormBody.Builder()
                .add("token", token)
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(address(url)).post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            Handler mainHandler = new Handler(context.getMainLooper());
            @Override
            public void onFailure(Call call, IOException e)
            {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(tvsListener!=null) {
                            tvsListener.onFail(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr=response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // Success needs result_code to equal the string "200". Any other code passes
                    // the whole raw response text to onFail(String).
                    if(jsonObject.getString("result_code").equals("200")) {
                        // On success, "result" holds the stream URL that goes to onSuccess.
                        final String url = jsonObject.getString("result");

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            if(tvsListener!=null) {
                                tvsListener.onSuccess(url);
                            }
                            }
                        });

                    }
                    else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            if(tvsListener!=null) {
                                tvsListener.onFail(responseStr);
                            }
                            }
                        });
                    }
                }
                catch(Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(tvsListener!=null) {
                                tvsListener.onFail(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins the type's identifying fields with "-", then the timestamp, then "|" and a fixed
     * suffix. Example: for live with appid "a", uid "u", sessionid "s", channelid "c" and
     * timestamp "42", the string starts "a-u-s-c-42|". An unmatched type leaves it empty.
     */
    private String getStringToken(JSONObject jsonObject, String timestamp, String type) {
        String stringToken="";
        if(type.equals("live")||type.equals("timeshift")||type.equals("catchup")) {
            stringToken= Utils.getJsonString(jsonObject, "appid")+"-"
                    +Utils.getJsonString(jsonObject, "uid")+"-"
                    +Utils.getJsonString(jsonObject, "sessionid")+"-"
                    +Utils.getJsonString(jsonObject, "channelid")+"-"
                    +timestamp
                    +"|SECRET_SALT_PLACEHOLDER";
        }
        else if(type.equals("vod")) {
            stringToken= Utils.getJsonString(jsonObject, "appid")+"-"
                    +Utils.getJsonString(jsonObject, "uid")+"-"
                    +Utils.getJsonString(jsonObject, "sessionid")+"-"
                    +Utils.getJsonString(jsonObject, "streamname")+"-"
                    +timestamp
                    +"|SECRET_SALT_PLACEHOLDER";
        }
        else if(type.equals("liveevent")) {
            stringToken= Utils.getJsonString(jsonObject, "appid")+"-"
                    +Utils.getJsonString(jsonObject, "uid")+"-"
                    +Utils.getJsonString(jsonObject, "sessionid")+"-"
                    +Utils.getJsonString(jsonObject, "programid")+"-"
                    +timestamp
                    +"|SECRET_SALT_PLACEHOLDER";
        }
        else if(type.equals("rtsp")) {
            stringToken= Utils.getJsonString(jsonObject, "appid")+"-"
                    +Utils.getJsonString(jsonObject, "uid")+"-"
                    +Utils.getJsonString(jsonObject, "channelid")+"-"
                    +timestamp
                    +"|SECRET_SALT_PLACEHOLDER";
        }
        // Fields are read with Utils.getJsonString from the same object the payload is built in,
        // so exparam overrides affect what is signed.
        return stringToken;
    }


}
