/*
 * Builds springboard entries from pages.Pages.item and reads operator data: an allow map, a
 * comma-joined list of names and a msg_th message. getData clears and refills one list held in a
 * field, so a list returned earlier changes on the next call.
 */
package com.vellelia.htv.Json;

import com.vellelia.htv.Dataset.SBEntry;
import com.vellelia.htv.Util.LOG;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpringBoardParser {
    SBEntry item;
    private JSONObject jObject;

    private String TAG = getClass().getSimpleName();

    private ArrayList<SBEntry> arr = new ArrayList<SBEntry>();

    public ArrayList<SBEntry> getData(JSONObject jObject) throws Exception {
        arr.clear();
        try {
            this.jObject = jObject;
            JSONArray spring_board = this.jObject.getJSONObject("pages").getJSONObject("Pages").getJSONArray("item");
            for (int i = 0; i < spring_board.length(); i++) {
                item = new SBEntry();
                // jObject is reused for the current entry; a missing field throws and ends the
                // loop, keeping earlier entries and dropping the current one.
                this.jObject = spring_board.getJSONObject(i);
                item.setTitle(this.jObject.getString("title"));
                item.setIcon(this.jObject.getString("icon"));
                item.setIcon_active(this.jObject.getString("icon_active"));
                item.setTemplate(this.jObject.getString("template"));
                item.setType(this.jObject.getString("type"));
                item.setUrl(this.jObject.getString("url"));
                arr.add(item);
            }
        } catch (JSONException e) {
            LOG.e(TAG, e.getMessage(), e);
        }
        return arr;
    }


    public HashMap<String, String> getCheckOperRerunTV(JSONObject objoper) {
        HashMap<String, String> res = new HashMap<String, String>();
        try {
            JSONObject allowoprt = objoper.getJSONObject("allow");
            JSONArray keys = allowoprt.names();
            for (int j = 0; j < allowoprt.length(); j++) {
                // getString turns non-string values into text; any error replaces the partial map
                // with an empty one. An empty allow object skips the loop, so its null names() is
                // never read.
                res.put(keys.getString(j), allowoprt.getString(keys.getString(j)));
            }
        } catch (JSONException e) {
            res = new HashMap<String, String>();
        }
        return res;
    }

    public String getAllowOperName(JSONArray array) {
        String res = "";
        try {
            for (int i = 0; i < array.length(); i++) {
                // Names keep their case, e.g. "Foo","Bar" gives "Foo,Bar,".
                res += array.getJSONObject(i).getString("oper_name");
                res += ",";
            }
        } catch (JSONException e) {
            // keep the names collected so far
        }
        return res;
    }

    public String getMessage(JSONObject jmessage) {
        String res = "";
        try {
            // A missing msg_th gives "".
            res = jmessage.getString("msg_th");
        } catch (JSONException e) {
            res = "";
        }
        return res;
    }

}
