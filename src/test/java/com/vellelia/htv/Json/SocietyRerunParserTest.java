package com.vellelia.htv.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vellelia.htv.Api.API;
import com.vellelia.htv.backend.BackendServer;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocietyRerunParserTest {
    SocietyRerunParser parser = new SocietyRerunParser();
    API api;

    @Before
    public void setUp() {
        BackendServer.start();
        api = new API(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rerunChannelsDatesAndFilesBecomeMapsAndAnErrorAnswerGivesNone() throws Exception {
        RerunTVParser rerun = new RerunTVParser();
        List<HashMap<String, String>> channels = rerun.getData(BackendAnswers.get(api.getRerunTVData(), null));
        assertEquals("r1", channels.get(0).get("channelid"));
        assertTrue(channels.get(0).get("thumbnail").endsWith("/images/rerun-drama.png"));

        List<HashMap<String, String>> dates = rerun.getData(BackendAnswers.get(api.getRerunTVDateData("r2"), null));
        assertEquals(4, dates.size());
        List<HashMap<String, String>> files = rerun.getData(
                BackendAnswers.get(api.getRerunTVTimeData("r2", dates.get(0).get("dateid")), null));
        assertEquals("19:00", files.get(1).get("time"));
        assertTrue(files.get(1).get("hls_lo").endsWith(".m3u8"));

        assertTrue(rerun.getData(BackendAnswers.get(api.getRerunTVDateData("r9"), null)).isEmpty());
    }

    @Test
    public void episodesCarryPostValuesAndTheirChaptersAsText() throws Exception {
        List<HashMap<String, String>> episodes = parser.getDataEpisode(BackendAnswers.get(api.getDetailNewCMS("5001"), null));
        assertEquals(3, episodes.size());
        assertEquals("A family drama in three episodes.", episodes.get(0).get("description"));
        assertEquals("12890", episodes.get(2).get("views"));
        assertEquals(3, parser.getDataChapter(episodes.get(2).get("chapters")).size());

        assertEquals("", parser.getDataEpisode(BackendAnswers.get(api.getDetailNewCMS("5002"), null)).get(0).get("description"));
        assertTrue(parser.getDataEpisode(BackendAnswers.get(api.getDetailNewCMS("0"), null)).isEmpty());

        JSONObject answer = BackendAnswers.get(api.getDetailNewCMS("5001"), null);
        answer.getJSONObject("post").remove("views");
        assertTrue(parser.getDataEpisode(answer).isEmpty());
    }

    @Test
    public void aPostWithNoKeysGivesAnEmptyMapAndPostsOfAnotherKindGiveNone() throws Exception {
        List<HashMap<String, String>> posts = parser.getData(new JSONObject("{\"posts\":[{},{\"title\":\"EP 1\"}]}"));
        assertEquals(2, posts.size());
        assertEquals("EP 1", posts.get(1).get("title"));
        assertTrue(parser.getData(new JSONObject("{\"posts\":null}")).isEmpty());
        assertTrue(parser.getData(new JSONObject("{\"posts\":\"none\"}")).isEmpty());
    }

    @Test
    public void operatorAnswerGivesLowercaseNamesAndMessage() throws Exception {
        JSONObject answer = BackendAnswers.get(api.getApiBlockOperNovel(), null);
        assertEquals("true,dtac,", parser.getListAllowOperator(answer));
        assertTrue(parser.getMessageBlockOperator(answer).startsWith("This programme"));

        answer.getJSONObject("response").getJSONObject("data").getJSONObject("operator").remove("message");
        assertEquals("", parser.getMessageBlockOperator(answer));
        assertEquals("true,dtac,", parser.getListAllowOperator(answer));
    }
}
