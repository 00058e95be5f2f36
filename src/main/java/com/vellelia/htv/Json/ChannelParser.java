/*
 * Maps the JSON shapes of several content back-ends onto Category, Channel, Stream, StreamModel
 * and StreamEntity objects. The channel and stream methods call getStream and getStreamUrl for
 * their nested stream blocks. matchCCU then merges viewer counts into a channel list built
 * earlier, matching on channel code. The methods handle a bad element in two ways: some throw away
 * the whole result and return an empty list, while others skip only the failing element.
 */
package com.vellelia.htv.Json;

import com.vellelia.htv.Dataset.Category;
import com.vellelia.htv.Dataset.Channel;
import com.vellelia.htv.Dataset.Stream;
import com.vellelia.htv.Dataset.StreamEntity;
import com.vellelia.htv.Dataset.StreamModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelParser {
    /**
     * The try wraps the whole loop, so one element missing "id" or "title" makes the method return
     * an empty list, not a partial one.
     */
    public List<Category> getCategoryList(JSONArray jsonArray) {
        List<Category> tempCategoryList = new ArrayList<>();
        JSONObject jsonObject;
        Category categoryTemp;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                categoryTemp = new Category();
                jsonObject = jsonArray.getJSONObject(i);

                categoryTemp.setId(jsonObject.getString("id"));
                categoryTemp.setTitle(jsonObject.getString("title"));
                tempCategoryList.add(categoryTemp);
            }
        } catch (JSONException e) {
            tempCategoryList = new ArrayList<>();
        }
        return tempCategoryList;
    }

    /**
     * Same all-or-nothing parsing, but the category id comes from "slug" and the title from
     * "name".
     */
    public List<Category> getCategoryListNewCMS(JSONArray jsonArray) {
        List<Category> tempCategoryList = new ArrayList<>();
        JSONObject jsonObject;
        Category categoryTemp;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                categoryTemp = new Category();
                jsonObject = jsonArray.getJSONObject(i);

                categoryTemp.setId(jsonObject.getString("slug"));
                categoryTemp.setTitle(jsonObject.getString("name"));

                tempCategoryList.add(categoryTemp);
            }
        } catch (JSONException e) {
            tempCategoryList = new ArrayList<>();
        }
        return tempCategoryList;
    }

    /**
     * Reads the same keys as getCategoryListNewCMS ("slug" and "name"). It also discards the whole
     * list on any failure.
     */
    public List<Category> getCategoryListCMS(JSONArray jsonArray) {
        List<Category> tempCategoryList = new ArrayList<Category>();
        JSONObject jsonObject;
        Category categoryTemp;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                categoryTemp = new Category();
                jsonObject = jsonArray.getJSONObject(i);

                categoryTemp.setId(jsonObject.getString("slug"));
                categoryTemp.setTitle(jsonObject.getString("name"));

                tempCategoryList.add(categoryTemp);
            }
        } catch (JSONException e) {
            tempCategoryList = new ArrayList<Category>();
        }
        return tempCategoryList;
    }

    /**
     * Every listed key, plus the "stream" object, must be present on every element. A single
     * missing one empties the whole result.
     */
    public List<Channel> getChannelList(JSONArray jsonArray) {
        List<Channel> tempChannelList = new ArrayList<Channel>();
        JSONObject jsonObject;
        Channel channelTemp;
        try {

            for (int i = 0; i < jsonArray.length(); i++) {
                channelTemp = new Channel();
                jsonObject = jsonArray.getJSONObject(i);
                channelTemp.setContent_id(jsonObject.getString("content_id"));
                channelTemp.setThumbnail(jsonObject.getString("thumbnail"));
                channelTemp.setChannel_name(jsonObject.getString("channel_name"));
                channelTemp.setView(jsonObject.getString("view"));
                channelTemp.setChannel_info(jsonObject.getString("channel_info"));
                channelTemp.setShare_url(jsonObject.getString("share_url"));
                channelTemp.setIs_block(jsonObject.getString("is_block"));
                channelTemp.setLive_block(jsonObject.getString("live_block"));
                channelTemp.setConcurrent(jsonObject.getString("concurrent"));
                channelTemp.setStream_id(jsonObject.getString("stream_id"));

                // If the "stream" object exists but lacks a field, getStream returns a blank
                // Stream and the channel is still added. If "stream" itself is missing,
                // getJSONObject throws and the whole list is lost.
                channelTemp.setStream(getStream(jsonObject.getJSONObject("stream")));
                tempChannelList.add(channelTemp);
            }
        } catch (JSONException e) {
            tempChannelList = new ArrayList<Channel>();
        }
        return tempChannelList;
    }

    /**
     * Here the try sits inside the loop, so a failing element is skipped and the others are kept.
     * Fields from the top level and from the nested "stream_info" object are both required.
     */
    public List<Channel> getChannelListNewCMS(JSONArray jsonArray) {
        List<Channel> tempChannelList = new ArrayList<Channel>();
        JSONObject jsonObject;
        JSONObject jsonStreamInfo;
        Channel channelTemp;
        Stream stream;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                channelTemp = new Channel();
                jsonObject = jsonArray.getJSONObject(i);
                channelTemp.setChannel_code(jsonObject.getString("channel_code"));
                channelTemp.setSchedule_code(jsonObject.getString("schedule_code"));
                channelTemp.setThumbnail(jsonObject.getString("thumbnail"));
                channelTemp.setChannel_name(jsonObject.getString("channel_name"));
                // "views", "geo_block", "back_out" and "catch_up" are read with getInt. A value
                // that cannot be read as a number throws and drops this channel.
                channelTemp.setView(jsonObject.getInt("views"));
                channelTemp.setChannel_info(jsonObject.getString("detail"));
                channelTemp.setShare_url(jsonObject.getString("share_url"));

                jsonStreamInfo = jsonObject.getJSONObject("stream_info");
                channelTemp.setContent_id(jsonStreamInfo.getString("content_id"));

                channelTemp.setStream_location(jsonStreamInfo.getString("stream_location"));

                // The Stream fields (project_id, scope and so on) are read from the same
                // stream_info object that supplies content_id and stream_url.
                stream = getStream(jsonStreamInfo);
                channelTemp.setStream(stream);
                channelTemp.setStream_url(jsonStreamInfo.getString("stream_url"));
                channelTemp.setIs_block(jsonStreamInfo.getInt("geo_block"));
                channelTemp.setLive_block(jsonStreamInfo.getInt("back_out"));
                channelTemp.setBackout_start_date(jsonStreamInfo.getString("backout_start_date"));
                channelTemp.setBackout_end_date(jsonStreamInfo.getString("backout_end_date"));
                channelTemp.setLive_msg(jsonStreamInfo.getString("backout_message"));
                channelTemp.setCatch_up(jsonStreamInfo.getInt("catch_up"));
                channelTemp.setApp_id(jsonStreamInfo.getString("app_id"));

                tempChannelList.add(channelTemp);
            } catch (JSONException e) {
                continue;
            }
        }
        return tempChannelList;
    }

    /**
     * Builds a smaller Channel from the flat CMS shape: code, schedule code, thumb, title, id, geo
     * block and catch-up flag. Elements that fail are skipped one at a time.
     */
    public List<Channel> getChannelListCMS(JSONArray jsonArray) {
        List<Channel> tempChannelList = new ArrayList<>();
        JSONObject jsonObject;
        Channel channelTemp;
        // The loop walks the array backwards, so the result is reversed. With 3 elements it reads
        // indices 2, 1, 0, and the last JSON entry becomes the first channel.
        for (int i = jsonArray.length(); i > 0; i--) {
            try {
                channelTemp = new Channel();
                // Since i stays above 0, i - 1 runs from length-1 down to 0 and the guard falls
                // back to 0 only in the i = 1 case, where i - 1 is already 0.
                jsonObject = jsonArray.getJSONObject(i - 1 < 0 ? 0 : i - 1);
                channelTemp.setChannel_code(jsonObject.getString("channel_code"));
                channelTemp.setSchedule_code(jsonObject.getString("schedule_code"));
                channelTemp.setThumbnail(jsonObject.getString("thumb"));
                channelTemp.setChannel_name(jsonObject.getString("title"));
                channelTemp.setContent_id(jsonObject.getString("id"));
                channelTemp.setIs_block(jsonObject.getInt("geo_block"));
                channelTemp.setCatch_up(jsonObject.getInt("catch_up"));
                tempChannelList.add(channelTemp);
            } catch (JSONException e) {
                continue;
            }
        }
        return tempChannelList;
    }

    /**
     * Also reads the array backwards and reverses the order. Unlike getChannelListCMS, one failing
     * element empties the whole list.
     */
    public List<Category> getCategoryListTrueID(JSONArray jsonArray) {
        List<Category> tempCategoryList = new ArrayList<Category>();
        JSONObject jsonObject;
        Category categoryTemp;
        try {
            for (int i = jsonArray.length(); i > 0; i--) {
                categoryTemp = new Category();
                jsonObject = jsonArray.getJSONObject(i - 1);
                categoryTemp.setId(jsonObject.getString("id"));
                // Every occurrence of "HTV : " is removed, not only a leading one. For example,
                // "HTV : News" becomes "News".
                categoryTemp.setTitle(jsonObject.getString("title").replace("HTV : ", ""));
                tempCategoryList.add(categoryTemp);
            }
        } catch (JSONException e) {
            tempCategoryList = new ArrayList<Category>();
        }
        return tempCategoryList;
    }

    /**
     * Builds the playback entity for one channel. If a required field, including the "stream"
     * object, is missing, the whole entity is replaced with a blank StreamEntity.
     */
    public StreamEntity getStreamCMS(JSONObject data, String ads_key) {
        StreamEntity streamEntity = new StreamEntity();

        try {

            streamEntity.setTitle(data.getString("title"));
            streamEntity.setDetail(data.getString("detail"));
            streamEntity.setChannel_code(data.getString("channel_code"));
            streamEntity.setContent_type(data.getString("content_type"));
            streamEntity.setThumb(data.getString("thumb"));
            streamEntity.setIs_block(data.getInt("geo_block"));
            // The blackout values come from "black_out" and "blackout_*" keys, while the channel
            // list methods read "back_out" and "backout_*".
            streamEntity.setLive_block(data.getInt("black_out"));
            streamEntity.setBackout_start_date(data.getString("blackout_start_date"));
            streamEntity.setBackout_end_date(data.getString("blackout_end_date"));
            streamEntity.setLive_msg(data.getString("blackout_message"));

            streamEntity.setStreamModel(getStreamUrl(data.getJSONObject("stream")));

            // The ads block is optional. Without it the ads value is "", and the rest of the
            // entity is kept.
            JSONObject ads = data.optJSONObject("ads");
            if (ads == null) {
                streamEntity.setAds("");
            } else {
                try {
                    // The inner catch limits a missing ads_key entry to an empty ads string.
                    // Without it the outer catch would blank the whole entity.
                    streamEntity.setAds(ads.getString(ads_key));
                } catch (Exception ex) {
                    streamEntity.setAds("");
                }
            }
        } catch (JSONException e) {
            streamEntity = new StreamEntity();
        }
        return streamEntity;
    }

    /**
     * All four stream keys are required. If any is missing, the method returns a blank StreamModel
     * instead of a partly filled one.
     */
    public StreamModel getStreamUrl(JSONObject jsonObject) {
        StreamModel streamModel = new StreamModel();
        try {
            streamModel.setStream_url(jsonObject.getString("stream_url"));
            streamModel.setStream_license(jsonObject.getString("stream_license"));
            streamModel.setStream_version(jsonObject.getString("stream_version"));
            streamModel.setStream_interval(jsonObject.getString("stream_interval"));
        } catch (JSONException e) {
            streamModel = new StreamModel();
        }
        return streamModel;
    }

    /**
     * Also used by the channel list methods, so a blank Stream here means one of the six keys was
     * absent. It does not mean the channel itself failed.
     */
    public Stream getStream(JSONObject jsonObject) {
        Stream stream = new Stream();
        try {
            stream.setProject_id(jsonObject.getString("project_id"));
            stream.setScope(jsonObject.getString("scope"));
            stream.setContent_type(jsonObject.getString("content_type"));
            stream.setContent_id(jsonObject.getString("content_id"));
            stream.setProduct_id(jsonObject.getString("product_id"));
            stream.setLifestyle(jsonObject.getString("lifestyle"));
        } catch (JSONException e) {
            stream = new Stream();
        }
        return stream;
    }

    /**
     * Collects only "channel_code" values in array order. Any element without one empties the
     * result.
     */
    public ArrayList<String> getListStringChannelCode(JSONArray jsonArray) {
        ArrayList<String> tempArray = new ArrayList<>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                tempArray.add(jsonObject.getString("channel_code"));
            }
        } catch (JSONException e) {
            tempArray = new ArrayList<String>();
        }
        return tempArray;
    }

    /**
     * Updates the channels in place and returns the same list instance, not a copy. Channels whose
     * code is absent from jObject keep their previous concurrent value.
     */
    public List<Channel> matchCCU(List<Channel> channel_list, JSONObject jObject) {
        for (int i = 0; i < channel_list.size(); i++) {
            String code = channel_list.get(i).getChannel_code();
            try {
                if (jObject.has(code)) {
                    // "total" can be any JSON type, and String.valueOf turns it into text. For
                    // example, {"ch7":{"total":120}} sets concurrent to "120" on the channel with
                    // code ch7.
                    Object total = jObject.getJSONObject(code).get("total");
                    channel_list.get(i).setConcurrent(String.valueOf(total));
                }
            } catch (JSONException e) {
                continue;
            }
        }
        return channel_list;
    }
}
