package com.galvevel.lolipop;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.UUID;

/**
 * Talks to the vote server and identifies this install.
 */
public class UTILS {

    /** Address of the vote server: the server stand-in on this machine. */
    static String SERVER = "http://localhost:8080/";

    public static class User {
        // Id of the last video this user voted for.
        static String videoID;
    }

    /**
     * Sends a vote for videoID from this install off the main thread; vote is "name:server".
     */
    public static void addVote(final String videoID, final String uniqueID, final String vote) {
        // Runs off the main thread. A failure is only logged, and the caller is never told.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each value is encoded so that an "&" or "=" in a name cannot split the
                    // query. UnsupportedEncodingException is an IOException, so the catch below
                    // covers it.
                    request("vote?video=" + URLEncoder.encode(videoID, "UTF-8")
                            + "&device=" + URLEncoder.encode(uniqueID, "UTF-8")
                            + "&vote=" + URLEncoder.encode(vote, "UTF-8"));
                } catch (IOException e) {
                    Log.e("UTILS", "Vote not sent", e);
                }
            }
        }).start();
    }

    /** Calls the server at path and returns the reply's body. */
    static String request(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        // HttpURLConnection throws here on an error status such as 404.
        try (InputStream in = connection.getInputStream()) {
            // "\\A" makes the whole stream one token. An empty body gives "".
            Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same
     * across calls and restarts.
     */
    public static String getUniqueID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("lolipop", Context.MODE_PRIVATE);
        String id = prefs.getString("uniqueID", null);
        if(id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background, but later reads in this process see the id at once.
            prefs.edit().putString("uniqueID", id).apply();
        }
        return id;
    }
}
