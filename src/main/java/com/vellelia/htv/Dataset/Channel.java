/*
 * A holder whose fields a parser fills through the setters. Only some fields have getters: ids,
 * codes, name, thumbnail, block flag, concurrency, live message and catch-up. View, share URL, the
 * stream values and the blackout dates have setters only.
 */
package com.vellelia.htv.Dataset;

/**
 * One live channel of a list. The CMS sends the block flags and catch_up as numbers (1 = on);
 * the screens read is_block as "yes"/"no" and catch_up as a boolean.
 */
public class Channel {
    String content_id;
    String channel_code;
    String schedule_code;
    String channel_name;
    String thumbnail;
    String view;
    String channel_info;
    String share_url;
    /**
     * Holds "yes" or "no" when set from a number. The String overload stores whatever text it is
     * given, and getIs_block returns it unchanged.
     */
    String is_block;
    String live_block;
    String concurrent;
    String stream_id;
    /**
     * Kept as the Stream object passed in; the setter does not copy it.
     */
    Stream stream;
    String stream_location;
    String stream_url;
    String backout_start_date;
    String backout_end_date;
    String live_msg;
    /**
     * Stays false until setCatch_up is called.
     */
    boolean catch_up;
    String app_id;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public String getSchedule_code() {
        return schedule_code;
    }

    public void setSchedule_code(String schedule_code) {
        this.schedule_code = schedule_code;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * The number is stored as decimal text, so 1200 becomes "1200".
     */
    public void setView(int view) {
        this.view = String.valueOf(view);
    }

    public void setChannel_info(String channel_info) {
        this.channel_info = channel_info;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getIs_block() {
        return is_block;
    }

    public void setIs_block(String is_block) {
        this.is_block = is_block;
    }

    public void setIs_block(int is_block) {
        // Only exactly 1 gives "yes"; 0, 2 and -1 all give "no".
        this.is_block = is_block == 1 ? "yes" : "no";
    }

    public void setLive_block(String live_block) {
        this.live_block = live_block;
    }

    public void setLive_block(int live_block) {
        // Same mapping as is_block, but live_block has no getter, so only the stored text remains.
        this.live_block = live_block == 1 ? "yes" : "no";
    }

    public String getConcurrent() {
        return concurrent;
    }

    public void setConcurrent(String concurrent) {
        this.concurrent = concurrent;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public void setStream_location(String stream_location) {
        this.stream_location = stream_location;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public void setBackout_start_date(String backout_start_date) {
        this.backout_start_date = backout_start_date;
    }

    public void setBackout_end_date(String backout_end_date) {
        this.backout_end_date = backout_end_date;
    }

    public String getLive_msg() {
        return live_msg;
    }

    public void setLive_msg(String live_msg) {
        this.live_msg = live_msg;
    }

    public boolean getCatch_up() {
        return catch_up;
    }

    public void setCatch_up(int catch_up) {
        // 1 gives true, and any other number gives false.
        this.catch_up = catch_up == 1;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
