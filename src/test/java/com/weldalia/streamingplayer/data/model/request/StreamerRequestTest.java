package com.weldalia.streamingplayer.data.model.request;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class StreamerRequestTest {

    @Test
    public void toHashMapUsesTheWireNames() {
        StreamerRequest request = new StreamerRequest();
        request.setLangId("2");
        request.setEpItems("ep1");
        request.setStartDateTime("1700000000");
        request.setDeviceId("dev");
        request.setAppId(StreamerRequest.APP_ID_LIVE);

        HashMap<String, String> map = StreamerRequestKt.toHashMap(request);

        assertEquals(15, map.size());
        assertEquals("2", map.get("langid"));
        assertEquals("ep1", map.get("ep_items"));
        assertEquals("1700000000", map.get("stime"));
        assertEquals("dev", map.get("device_id"));
        assertEquals("trueidv2", map.get("appid"));
        assertEquals("", map.get("streamlvl"));
    }
}
