/*
 * Loads a backend replacement answer over plain HTTP and parses the whole body as one JSON object
 * for the parser tests.
 */
package com.vellelia.htv.Json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Fetches an answer of the backend replacement as JSON (the test starts it: BackendServer.start()). */
class BackendAnswers {
    /**
     * Adds the Authorization header only when one is given. A non-2xx status makes getInputStream
     * throw, so only successful answers come back.
     */
    static JSONObject get(String url, String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read stops returning bytes, then decodes the body as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new JSONObject(out.toString("UTF-8"));
    }
}
