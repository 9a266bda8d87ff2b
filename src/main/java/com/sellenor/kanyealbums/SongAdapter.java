package com.sellenor.kanyealbums;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds the song list of a screen; CollegeDropout only constructs it.
 */
public class SongAdapter {
    private final Context context;
    private final ArrayList<Song> songs;

    public SongAdapter(Context context, ArrayList<Song> songs) {
        this.context = context;
        this.songs = songs;
    }
}
