package com.vellelia.htv.backend;

import com.normezo.tvsstreaming.Util.MCrypt;
import com.normezo.tvsstreaming.Util.SimpleMD5;
import com.normezo.tvsstreaming.Util.SimpleSHA1;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the stream provider that com.normezo.tvsstreaming.TvsStream calls. gettime
 * answers the current time; the provider decodes the posted token (MCrypt's scheme), checks its
 * sec_token as TvsStream computes it (md5 of sha1 of base64 of the token string) and answers a
 * stream URL of the channel and type asked, or a result_code other than 200 with a reason.
 */
class StreamProvider {

    static void gettime(HttpExchange ex) throws IOException {
        try {
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            BackendServer.send(ex, new JSONObject().put("result", new JSONObject().put("timestamp", now)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static void provider(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/proxy/v2/secs_streamingprovider.php")) {
            BackendServer.notFound(ex);
            return;
        }
        try {
            BackendServer.send(ex, answer(token(ex)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static JSONObject answer(String token) throws JSONException {
        JSONObject p;
        try {
            p = new JSONObject(new MCrypt().decrypt(token));
        } catch (Exception e) {
            return refused(400, "Token can not be decoded");
        }
        String text = p.optString("appid") + "-" + p.optString("uid") + "-" + p.optString("sessionid") + "-"
                + p.optString("channelid") + "-" + p.optString("sec_time") + "|SECRET_SALT_PLACEHOLDER";
        String secToken;
        try {
            secToken = SimpleMD5.md5(SimpleSHA1.SHA1(new String(Base64.encodeBase64(text.getBytes("UTF-8")), "UTF-8")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (!secToken.equals(p.optString("sec_token"))) {
            return refused(403, "sec_token does not match");
        }
        String channel = p.optString("channelid");
        if (BackendServer.find(BackendServer.data("cms.json").getJSONArray("channels"), "schedule_code", channel) == null) {
            return refused(404, "Unknown channel " + channel);
        }
        String type = p.optString("type");
        if (type.equals("catchup") && p.isNull("stime")) {
            return refused(400, "catchup needs stime");
        }
        if (!type.equals("live") && !type.equals("timeshift") && !type.equals("catchup")) {
            return refused(400, "Unknown type " + type);
        }
        String url = BackendServer.url("/" + type + "/" + channel + "/playlist.m3u8")
                + (p.isNull("stime") ? "" : "?stime=" + p.getString("stime") + "&duration=" + p.optString("duration"));
        return new JSONObject().put("result_code", "200").put("result", url);
    }

    static JSONObject refused(int code, String reason) throws JSONException {
        return new JSONObject().put("result_code", String.valueOf(code)).put("result_message", reason);
    }

    /** The "token" field of the posted form. */
    static String token(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        for (String pair : new String(out.toByteArray(), "UTF-8").split("&")) {
            if (pair.startsWith("token=")) {
                return URLDecoder.decode(pair.substring("token=".length()), "UTF-8");
            }
        }
        return "";
    }
}
