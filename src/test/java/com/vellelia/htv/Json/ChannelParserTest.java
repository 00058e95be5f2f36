/*
 * Checks ChannelParser against category, channel list, viewer count and stream answers from the
 * backend replacement, each fetched with the header that URL needs. Each test also edits one
 * answer to show how a single broken item changes the parse.
 */
package com.vellelia.htv.Json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vellelia.htv.Api.API;
import com.vellelia.htv.Dataset.APIHeaderParam;
import com.vellelia.htv.Dataset.Category;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.Dataset.StreamEntity;
import com.vellelia.htv.backend.BackendServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelParserTest {
    ChannelParser parser = new ChannelParser();
    API api;

    @Before
    public void setUp() {
        BackendServer.start();
        api = new API(RuntimeEnvironment.getApplication());
    }

    @Test
    public void categoriesComeReversedWithoutPrefixAndOneBadItemEmptiesThem() throws Exception {
        // The first parsed category is "all" and the last is "kids", showing the order is reversed
        // from the answer.
        JSONArray items = BackendAnswers.get(api.getApiGetCategoryCMS("categories"), APIHeaderParam.API_HEADER_VALUE)
                .getJSONObject("data").getJSONArray("shelf_items");
        List<Category> list = parser.getCategoryListTrueID(items);
        assertEquals("all", list.get(0).getId());
        assertEquals("All channels", list.get(0).getTitle());
        assertEquals("kids", list.get(list.size() - 1).getId());

        // One item without a title empties the whole category list instead of skipping that item.
        items.getJSONObject(1).remove("title");
        assertTrue(parser.getCategoryListTrueID(items).isEmpty());
    }

    @Test
    public void channelListSkipsBadItemsAndCcuFillsOnlyListedChannels() throws Exception {
        JSONArray items = BackendAnswers.get(api.getApiGetListCMS("all"), APIHeaderParam.API_HEADER_VALUE)
                .getJSONObject("data").getJSONArray("shelf_items");
        // A channel missing its thumb is skipped alone, so the list is one shorter than the items.
        items.getJSONObject(2).remove("thumb");
        List<Channel> list = parser.getChannelListCMS(items);
        assertEquals(items.length() - 1, list.size());
        assertEquals("kids1", list.get(0).getChannel_code());
        assertEquals("yes", list.get(2).getIs_block());

        JSONObject ccu = BackendAnswers.get(api.getApiGetCCU(), null).getJSONObject("response").getJSONObject("item");
        // Counts are filled only for channels present in the answer. The first channel stays null,
        // and the last gets "1520".
        parser.matchCCU(list, ccu);
        assertNull(list.get(0).getConcurrent());
        assertEquals("1520", list.get(list.size() - 1).getConcurrent());
    }

    @Test
    public void streamAnswerGivesUrlAndBlackoutAndUnknownIdFailsTheCodeCheck() throws Exception {
        JSONObject answer = BackendAnswers.get(api.getApiGetStreamCMS("1004", "dev1", "app1"),
                APIHeaderParam.API_HEADER_VALUE_STREAM_V2);
        // The blackout start is kept as the raw UTC text, and ads comes back as an empty string.
        StreamEntity entity = parser.getStreamCMS(answer.getJSONObject("data"), "android");
        assertTrue(entity.getStreamModel().getStream_url().contains("/live/sport2/"));
        assertEquals("2030-01-01T00:00:00Z", entity.getBackout_start_date());
        assertEquals("", entity.getAds());

        // Without a stream object the parse yields an entity whose title stays null.
        answer.getJSONObject("data").remove("stream");
        assertNull(parser.getStreamCMS(answer.getJSONObject("data"), "android").getTitle());

        JSONObject unknown = BackendAnswers.get(api.getApiGetStreamCMS("9999", "dev1", "app1"),
                APIHeaderParam.API_HEADER_VALUE_STREAM_V2);
        // ext_code is compared as text, so the check passes whether the answer holds it as a
        // number or a string.
        assertEquals("404", String.valueOf(unknown.get("ext_code")));
    }
}
