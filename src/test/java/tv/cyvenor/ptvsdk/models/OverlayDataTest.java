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
}
