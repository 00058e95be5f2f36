/*
 * Turns JSON arrays of catch-up programme objects into CatchUpEntry lists. Each array element is
 * serialized back to a string and handed to the CatchUpEntry constructor, which does the field
 * parsing. One method stamps the caller's channel details onto every entry. The other can keep
 * only programmes that start in the future.
 */
package com.vellelia.htv.Json;

import com.vellelia.htv.Dataset.CatchUpEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CatchUpParser {
    /**
     * Elements that fail to build are skipped, so the result can be shorter than the array. The
     * other elements are still returned.
     */
    public List<CatchUpEntry> getListCatchUp(JSONArray jsonArray, String channelCode, String channelName, String logo) {
        List<CatchUpEntry> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            CatchUpEntry entry;
            try {
                entry = new CatchUpEntry(jsonArray.getJSONObject(i).toString());

                // Null or empty arguments leave whatever value the entry's own JSON supplied. Each
                // of the three fields is checked on its own.
                if (channelCode != null && channelCode.length() > 0) {
                    entry.setChannel_code(channelCode);
                }
                if (channelName != null && channelName.length() > 0) {
                    entry.setChannel_name(channelName);
                }
                if (logo != null && logo.length() > 0) {
                    entry.setLogo(logo);
                }
                list.add(entry);
            } catch (JSONException ignored) {}
        }
        return list;
    }

    public List<CatchUpEntry> getListCatchUpLevelD(JSONArray jsonArray, boolean showAll) {
        List<CatchUpEntry> list = new ArrayList<>();
        Date currentDate = new Date();
        // The start value must match this pattern exactly, for example "2020-01-31 20:00:00".
        // Otherwise parse throws and the entry is dropped even when showAll is true, because the
        // parse runs only after showAll is false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                CatchUpEntry entry = new CatchUpEntry(jsonArray.getJSONObject(i).toString());

                // Unless showAll is set, only programs that have not started yet are kept
                if (showAll || currentDate.before(sdf.parse(entry.getStart()))) {
                    list.add(entry);
                }
            } catch (JSONException e) {
                // A malformed element or start time is logged and skipped. The loop carries on
                // with the next element.
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return list;
    }
}
