/*
 * Mutable bean for one channel's stream data: a code, a nested StreamModel, two block flags,
 * backout start and end strings, a live message, display text, a thumbnail, a content type, and
 * overlay and ads values kept as strings. Each field has a getter and setter, and the two block
 * flags also accept an int that is turned into "yes" or "no". Nothing is parsed or validated, so
 * readers get back exactly the strings that were set.
 */
package com.vellelia.htv.Dataset;

public class StreamEntity {
    /**
     * Fields have no access modifier, so code in this package can read or write them directly,
     * skipping the setters and the int-to-string mapping.
     */
    String channel_code;
    StreamModel streamModel;
    String is_block;
    String live_block;
    String backout_start_date;
    String backout_end_date;
    String live_msg;

    String title;
    String detail;
    String thumb;
    String content_type;

    String overlays;
    String ads;

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getOverlays() {
        return overlays;
    }

    public void setOverlays(String overlays) {
        this.overlays = overlays;
    }

    public StreamModel getStreamModel() {
        return streamModel;
    }

    public void setStreamModel(StreamModel streamModel) {
        this.streamModel = streamModel;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }


    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public String getIs_block() {
        return is_block;
    }

    /**
     * Stores the value as given with no check, so strings other than "yes" and "no" can end up in
     * this field.
     */
    public void setIs_block(String is_block) {
        this.is_block = is_block;
    }

    /**
     * Only 1 becomes "yes"; any other int, such as 0, 2 or -1, becomes "no", so both overloads
     * leave the field in its string form.
     */
    public void setIs_block(int is_block) {
        if (is_block == 1) {
            this.is_block = "yes";
        } else {
            this.is_block = "no";
        }
    }

    public String getLive_block() {
        return live_block;
    }

    public void setLive_block(String live_block) {
        this.live_block = live_block;
    }

    /**
     * Same mapping as the int is_block setter: setLive_block(1) stores "yes", and setLive_block(0)
     * or setLive_block(5) stores "no".
     */
    public void setLive_block(int live_block) {
        if (live_block == 1) {
            this.live_block = "yes";
        } else {
            this.live_block = "no";
        }
    }

    public String getBackout_start_date() {
        return backout_start_date;
    }

    public void setBackout_start_date(String backout_start_date) {
        this.backout_start_date = backout_start_date;
    }

    public String getBackout_end_date() {
        return backout_end_date;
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
}
