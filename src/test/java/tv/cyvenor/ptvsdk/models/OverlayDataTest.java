package tv.cyvenor.ptvsdk.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OverlayDataTest {

    @Test
    public void embedUrlCarriesOnlyTheSetParameters() {
        OverlayData data = new OverlayData.Builder()
                .setChannelId("ch7")
                .setEnv(OverlayData.Environment.QA)
                .build();

        assertEquals("https://qa.embed.sdkvendor.example/index.html?bypassGeoBlock=false&channelId=ch7"
                + "&debug=false&draftMode=false&excludePlayer=true&webview=true", data.getUrl());
    }

    @Test
    public void embedUrlKeepsEachValueWhole() {
        OverlayData data = new OverlayData.Builder().setChannelId("news & sport").setViewerId("a=b").build();

        assertEquals("https://embed.sdkvendor.example/index.html?bypassGeoBlock=false&channelId=news+%26+sport"
                + "&debug=false&draftMode=false&excludePlayer=true&viewerId=a%3Db&webview=true", data.getUrl());
    }
}
