/*
 * Holds one video's metadata; the constructor parses id with Integer.parseInt, so a non-numeric id
 * throws, and votes and week stay null.
 */
package com.galvevel.lolipop;

public class VideoData {

    String title;
    String link;
    int id;
    int index;
    String votes;
    String week;
    String author;
    String acc;

    public VideoData(int index, String id, String title, String link, String author, String acc) {
        this.index = index;
        this.id = Integer.parseInt(id);
        this.title = title;
        this.link = link;
        this.author=author;
        this.acc=acc;
    }
}
