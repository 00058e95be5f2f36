// Stand-in for Firebase Realtime Database's FirebaseDatabase (no registry serves the SDK). The
// nodes are read over HTTP from the database address: the system property "htv.backend" when set
// (the backend replacement), else the written default.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final String DEFAULT_URL = "https://htv-database.example";
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    String getUrl() {
        String backend = System.getProperty("htv.backend");
        return backend == null || backend.length() == 0 ? DEFAULT_URL : backend;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
