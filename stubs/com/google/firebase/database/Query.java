/*
 * Stand-in for the Firebase Realtime Database client: reads the node at a path of the JSON tree
 * (see FirebaseDatabase) and delivers it once on the main thread, as the last n children by key
 * when limitToLast(n) was asked, unless the listener has been removed by then. A missing node
 * gives an empty snapshot, an unreadable file onCancelled.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

public class Query {

    private final String mPath;
    private final int mLimit;
    private final Set<ValueEventListener> mListeners = new HashSet<>();

    Query(String path, int limit) {
        mPath = path;
        mLimit = limit;
    }

    public Query limitToLast(int limit) {
        return new Query(mPath, limit);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        mListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mListeners.contains(listener)) {
                    return;
                }
                Object node;
                try {
                    node = read();
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(new DataSnapshot(mPath, node));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mListeners.remove(listener);
    }

    private Object read() throws Exception {
        String file = System.getProperty("firebase.database.file");
        if (file == null) {
            return null;
        }
        Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (String key : mPath.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
        }
        if (mLimit > 0 && node instanceof JSONObject) {
            TreeMap<String, Object> children = DataSnapshot.sorted((JSONObject) node);
            while (children.size() > mLimit) {
                children.pollFirstEntry();
            }
            node = new JSONObject(children);
        }
        return node;
    }
}
