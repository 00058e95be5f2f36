package com.vellelia.htv.backend;

import static org.junit.Assert.assertEquals;

import com.normezo.tvsstreaming.Util.MCrypt;
import com.normezo.tvsstreaming.Util.SimpleMD5;
import com.normezo.tvsstreaming.Util.SimpleSHA1;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamProviderTest {

    static String ask(String backend, String channel, String signedChannel) throws Exception {
        String text = "htv--1234567890-" + signedChannel + "-1700000000|SECRET_SALT_PLACEHOLDER";
        JSONObject payload = new JSONObject().put("appid", "htv").put("uid", "").put("sessionid", "1234567890")
                .put("channelid", channel).put("type", "live").put("sec_time", "1700000000")
                .put("sec_token", SimpleMD5.md5(SimpleSHA1.SHA1(new String(Base64.encodeBase64(text.getBytes("UTF-8"))))));
        Request request = new Request.Builder().url(backend + "/proxy/v2/secs_streamingprovider.php")
                .post(new FormBody.Builder().add("token", new MCrypt().encrypt(payload.toString())).build()).build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getString("result_code");
    }

    @Test
    public void aTokenIsRefusedWhenItsSecTokenWasMadeForOtherFields() throws Exception {
        String backend = BackendServer.start();
        assertEquals("200", ask(backend, "htv2", "htv2"));
        assertEquals("403", ask(backend, "htv1", "htv2"));
    }
}
