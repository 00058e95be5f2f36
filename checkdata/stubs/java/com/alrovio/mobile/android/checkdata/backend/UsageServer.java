/*
 * Serves two HTTP endpoints on the loopback interface at a free port, answering from
 * stubs/data/usage.json, which is read once at start. The MSISDN endpoint returns the configured
 * line with a fresh timestamp and remembers that timestamp under the line's 0-prefixed form. The
 * usage endpoint answers only a request carrying a known app id with its secret and the remembered
 * timestamp for that number, and replies with the line's entry for that app. start must run before
 * the code under test builds its addresses, because start sets htv.backend to this server.
 */
package com.alrovio.mobile.android.checkdata.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the operator's MSISDN and data-usage services that checkdata's util.API calls:
 * an HTTP server on 127.0.0.1 answering from stubs/data/usage.json (usage per MSISDN and app id,
 * each app's secret). The operator's network tells the MSISDN service which line asks; here that
 * line is given to start (the data's "line" by default). start points util.API at the server
 * through the system property htv.backend.
 */
public class UsageServer {

    private HttpServer server;
    /**
     * Parsed data file: "line" is the default line, "apps" maps app id to secret, and "usage" maps
     * MSISDN to per-app entries with have_data, messages by language and redirect_path.
     */
    private JSONObject data;
    private String line;
    /**
     * Maps the 0-prefixed number to the last timestamp issued for it; each MSISDN call overwrites
     * the entry, so only the latest timestamp passes.
     */
    private Map<String, String> issued = new HashMap<String, String>();

    public static UsageServer start(String line) throws IOException, JSONException {
        UsageServer s = new UsageServer();
        // The path is relative to the working directory; a missing file or malformed JSON throws
        // here, before any server exists.
        s.data = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/usage.json").toPath()), "UTF-8"));
        s.line = line != null ? line : s.data.getString("line");
        // Port 0 lets the system pick a free port, which address reads back; backlog 0 means the
        // system default.
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.server.createContext("/api/getmsisdn", s.msisdn);
        s.server.createContext("/api/usagedata", s.usage);
        s.server.start();
        // Set only after the server has started, so the property always names a listening server
        // at the moment it is set.
        System.setProperty("htv.backend", s.address());
        return s;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private final HttpHandler msisdn = new HttpHandler() {
        public void handle(HttpExchange ex) throws IOException {
            JSONObject out = new JSONObject();
            try {
                // An empty line means not on the operator's network; the 404 travels in the body,
                // and the HTTP status is still 200 because answer always sends 200.
                if (line.equals("")) {
                    out.put("code", 404).put("message", "Not on the operator's mobile network");
                } else {
                    // Seconds since the epoch as text; for example 12345678 ms gives "12345".
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    // Only a leading 66 is replaced, so "66…" is stored as "0…" and a line already
                    // starting with 0 is stored unchanged. The usage request must send this stored
                    // form, while this reply carries the line as given.
                    issued.put(line.replaceFirst("^66", "0"), timestamp);
                    out.put("code", 200).put("msisdn", line).put("timestamp", timestamp);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            answer(ex, out);
        }
    };

    private final HttpHandler usage = new HttpHandler() {
        public void handle(HttpExchange ex) throws IOException {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JSONObject response = new JSONObject();
            try {
                String msisdn = q.get("msisdn");
                String appId = q.get("app_id");
                JSONObject apps = data.getJSONObject("apps");
                // String.valueOf turns a missing msisdn into "null", so optJSONObject finds
                // nothing instead of failing on a null key.
                JSONObject lineUsage = data.getJSONObject("usage").optJSONObject(String.valueOf(msisdn));
                // Checks run in order (credentials 401, timestamp 403, usage entry 404) and the
                // first failure decides. A missing app_id becomes "null" and fails has; a missing
                // secret fails equals.
                if (!apps.has(String.valueOf(appId)) || !apps.getString(appId).equals(q.get("app_secret"))) {
                    response.put("status", 401).put("message", "Unknown app id or wrong secret");
                } else if (q.get("timestamp") == null || !q.get("timestamp").equals(issued.get(msisdn))) {
                    response.put("status", 403).put("message", "Timestamp not issued for this number");
                } else if (lineUsage == null || !lineUsage.has(appId)) {
                    response.put("status", 404).put("message", "No usage data for " + msisdn);
                } else {
                    JSONObject entry = lineUsage.getJSONObject(appId);
                    JSONObject messages = entry.getJSONObject("message");
                    response.put("status", 200).put("data", new JSONObject()
                            .put("have_data", entry.getString("have_data"))
                            .put("message", messages.optString(q.get("lang"), messages.getString("en")))
                            .put("redirect_url", address() + entry.getString("redirect_path")));
                }
                // Every outcome, errors included, goes out as HTTP 200 wrapped under "response";
                // the body's status carries the result.
                answer(ex, new JSONObject().put("response", response));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    };

    /**
     * Splits on & and then on the first =; only values are URL-decoded. Pairs without = or with an
     * empty key are dropped, and a repeated key keeps its last value: "a=1&b=x%20y&=z&c" gives
     * {a=1, b=x y}.
     */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void answer(HttpExchange ex, JSONObject json) throws IOException {
        byte[] body = json.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is the UTF-8 byte count, not the character count, so non-ASCII messages
        // arrive whole; closing the body stream ends the exchange.
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
