/*
 * Immutable record of one track: a source URL, a start offset to seek to, a title and an artist,
 * each set once in the constructor and read through getters.
 */
package com.sellenor.kanyealbums;

public class LofiList {
    private final String url;
    private final int seekTo;
    private final String title;
    private final String artist;


    public LofiList(String url, int seekTo, String title, String artist) {
        this.url = url;
        this.seekTo = seekTo;
        this.title = title;
        this.artist = artist;
    }

    public String getUrl() {
        return url;
    }

    public int getSeekTo() {
        return seekTo;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }
}
