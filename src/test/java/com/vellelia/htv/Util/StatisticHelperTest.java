package com.vellelia.htv.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticHelperTest {

    @Test
    public void screensEventsSharesTimingsAndChannelChangesReachTheAnalytics() {
        StatisticHelper stat = StatisticHelper.getInstance();
        stat.sendScreenName("Live TV");
        stat.sendEvent("Player Interaction", "Pause", "htv1,HTV 1 News");
        stat.sendSocial("Other", "Share", "URL,https://share.example/channel");
        stat.prepareAppspeed();
        stat.appspeedTracker("Category", "LoadTime", "all");
        stat.sendLogEventFirebase("HTV 1 News");

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GoogleAnalytics");
        assertEquals(4, hits.size());
        assertTrue(hits.get(0).msg.contains("&cd=Live TV") && hits.get(0).msg.contains("&t=screenview"));
        assertTrue(hits.get(1).msg.contains("&ea=Pause") && hits.get(1).msg.contains("&el=htv1,HTV 1 News"));
        assertTrue(hits.get(2).msg.contains("&t=social") && hits.get(2).msg.contains("&sa=Share"));
        assertTrue(hits.get(3).msg.contains("&t=timing") && hits.get(3).msg.contains("&utc=Category"));
        assertTrue(hits.get(1).msg.contains("&cid=" + hits.get(0).msg.replaceAll(".*&cid=([^,}]*).*", "$1")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("change_channel"));
    }
}
