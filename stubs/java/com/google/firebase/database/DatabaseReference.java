// Stand-in for Firebase Realtime Database's DatabaseReference (no registry serves the SDK). A single
// read asks the database address for "/database/<path>.json" on a background thread and answers on
// the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        // The name is not checked here, while Firebase throws on a key holding '.', '#', '$', '['
        // or ']'.
        return new DatabaseReference(database, path + "/" + name);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object value = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            database.getUrl() + "/database/" + path + ".json").openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    if (connection.getResponseCode() != 200) {
                        error = "HTTP " + connection.getResponseCode();
                    } else {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        value = new JSONTokener(out.toString("UTF-8")).nextValue();
                    }
                } catch (Exception e) {
                    // Any failure here, a network one included, reaches onCancelled; Firebase
                    // instead waits for the connection and cancels only when the read is refused.
                    error = String.valueOf(e);
                }
                final Object result = value;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message != null) {
                            listener.onCancelled(new DatabaseError(message));
                        } else {
                            listener.onDataChange(new DataSnapshot(path, result));
                        }
                    }
                });
            }
        }).start();
    }
}
