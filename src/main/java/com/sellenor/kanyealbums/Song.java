/*
 * Bundles one track's ids, names and album-art URI into a single value, and the constructor is the
 * only way to set them, so a changed track means a new Song.
 */
package com.sellenor.kanyealbums;

import android.net.Uri;

/**
 * Immutable song entry read from MediaStore: every field is final and set once in the
 * constructor, with getters only.
 */
public class Song {
    /**
     * Row id: appending it to the audio content URI gives the track's playback source, as
     * AppTest's assertPlaying does.
     */
    private final long id;
    private final String title;
    private final String artist;
    private final String album;
    private final long albumID;
    private final Uri albumArtURI;
    private final long artistID;
    private final String albumArtist;


    /**
     * Arguments follow field order, with albumArtURI between the two long ids; swapping albumID
     * and artistID still compiles but mixes up the ids.
     */
    public Song(long id, String title, String artist, String album, long albumID, Uri albumArtURI, long artistID, String albumArtist) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumID = albumID;
        this.albumArtURI = albumArtURI;
        this.artistID = artistID;
        this.albumArtist = albumArtist;
    }

    public long getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumID() {
        return albumID;
    }

    public Uri getAlbumArtURI() {
        return albumArtURI;
    }

    public long getArtistID() {
        return artistID;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }
}
