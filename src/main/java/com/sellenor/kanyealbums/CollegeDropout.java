/*
 * Builds the in-memory song library from the device's external MediaStore audio and backs a
 * ViewPager and a bound MusicServ with it. onCreate queries every song, sorts the list by the
 * launch "flag", and optionally shuffles it. It then copies the songs into public static parallel
 * arrays and a static cached list that SlideAdapter and the track methods read by index.
 * selectedAlbum and selectedArtist narrow the cache into "picked" lists and switch
 * MainActivity.mode. The songPicked* and onTrack* methods copy the current title, artist and art
 * into MusicServ's static fields before asking the service to play. Much of the state is static
 * and shared with MainActivity, SlideAdapter and MusicServ, so call order across those classes
 * matters.
 */
package com.sellenor.kanyealbums;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class CollegeDropout extends AppCompatActivity implements MediaController.MediaPlayerControl {


    //song list variables
    String modeFlag;
    /**
     * Working list filled by getSongList; after onCreate the same object is also published as
     * songListCached.
     */
    private ArrayList<Song> songList;
    /**
     * Artist-grid entries, one per artist start found in onCreate's artist division, in songList
     * order.
     */
    public static ArrayList<String> selectedArtistsName;
    public static ArrayList<Uri> selectedArtistsURI;
    public static int mode = -1;
    /**
     * songListCached is the list from the latest onCreate; the Title and Album caches keep the
     * list built while MainActivity.mode was 1 or 2, so they can outlive a later rebuild in
     * another mode.
     */
    public static ArrayList<Song> songListCachedAlbum, songListCached, songListCachedTitle;
    /**
     * Size of songListCached, used as the loop bound in selectedAlbum and selectedArtist.
     */
    private static int numberOfSongsCached;
    private boolean albumDivSort;
    /**
     * Index of the playing song within whichever list the current mode uses; onTrackNext and
     * onTrackPrevious step it by one, and the pick methods read titles at this index.
     */
    public static long songPosition;
    private boolean albumSort;
    String tempAlbumName;
    private boolean selectedArtistSort;
    Uri tempAlbumURI;
    String tempAlbumArtistName;
    long tempAlbum;
    long tempArtist;
    /**
     * Starts at 0 and only changes in the artist-division loop, where it holds the artist ID of
     * the last entry started.
     */
    private long tempArtistID;
    Uri tempArtistURI;
    String tempArtistName;
    int albumCounter;
    public Context context;
    public static ViewPager viewPager;
    Boolean fadeFlag = true;
    TextView titleNotification;
    NotificationManager notificationManager;
    /**
     * The picked* lists are rebuilt as new objects by selectedAlbum and selectedArtist, so lists
     * already handed to MusicServ.current*List stay unchanged.
     */
    public static ArrayList<String> pickedAlbumSongName;
    public static ArrayList<Uri> pickedAlbumArt;
    public static ArrayList<Long> pickedArtistSongID;
    public static ArrayList<Long> pickedAlbumSongID;
    public static ArrayList<String> pickedAlbumArtistName;
    public static ArrayList<String> pickedArtistSongName;
    public static ArrayList<String> pickedArtistName;
    public static ArrayList<Uri> pickedArtistSongURI;
    /**
     * The arrays below are indexed by position in the final songList order; the division arrays
     * are sized to the song count, but only their first SlideAdapter.numberOfSongs slots are
     * filled.
     */
    public static Uri[] albumArt;
    public static Uri[] albumDivisionArt;
    public static Uri[] artistDivisionArt;
    public static String[] title;
    public static String[] artist;
    public static String[] album;
    public static String[] albumDivision;
    public static String[] albumDivisionArtist;
    public static String[] artistDivisionArtist;
    public static long[] id;
    public static long[] albumID;
    public static long[] albumDivisionID;
    public static long[] artistDivisionID;
    private Intent playIntent;
    /**
     * Set by musicConnection when the bind completes and cleared on disconnect.
     */
    private boolean musicBound = false;
    ServiceConnection musicConnection;
    //service binder
    private static MusicServ musicSrv;
    // Intent for Service
    private Intent intentForService;


    /**
     * Appends one Song per row of the MediaStore external audio table to songList, in the order
     * the cursor returns rows. It must run after songList is created, and it adds to the list
     * without clearing it.
     */
    public void getSongList () {
        //retrieve song info
        //query external audio
        ContentResolver musicResolver = getContentResolver();
        // The query passes no projection, selection or sort order, so every column of every audio
        // row comes back in provider order.
        Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
        // A null cursor or an empty table adds nothing, leaving songList empty.
        if(musicCursor!=null && musicCursor.moveToFirst()){
            //get columns
            int titleColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media._ID);
            int artistColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST);
            int albumColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM);
            // Reads the same ARTIST column as artistColumn, so each Song's album-artist value
            // equals its artist value.
            int albumArtistColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST);
            int albumIDColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM_ID);
            int artistIDColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST_ID);
            //add songs to list
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                String thisAlbum = musicCursor.getString(albumColumn);
                String thisAlbumArtist = musicCursor.getString(albumArtistColumn);
                long thisAlbumID = musicCursor.getLong(albumIDColumn);
                // Builds the art URI from the album ID alone; no query checks that art exists for
                // that album.
                Uri albumArtUri = getAlbumArtUri(thisAlbumID);
                long thisArtistID = musicCursor.getLong(artistIDColumn);
                songList.add(new Song(thisId, thisTitle, thisArtist, thisAlbum, thisAlbumID, albumArtUri, thisArtistID, thisAlbumArtist));
            }
            while (musicCursor.moveToNext());
        }
        // Closed on both the filled and the empty path; a null cursor needs no close.
        if (musicCursor != null) {
            musicCursor.close();
        }
        Log.i("size of song list", Integer.toString(songList.size()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Flow of setup: read display options, load and sort songs, build the static arrays and
        // caches, then start the service and either launch LofiPlayer (mode 5) or attach the
        // SlideAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_dropout);

        boolean savedDarkMode;
        boolean savedFullscreen;
        boolean shuffle;


        // A fresh launch takes its options from the intent extras; a recreated activity reads the
        // same keys from the saved state.
        if (savedInstanceState == null) {
            Bundle shared = getIntent().getExtras();
            savedDarkMode = shared.getBoolean("dark");
            savedFullscreen = shared.getBoolean("full");
            shuffle = shared.getBoolean("shuffle");


        } else {
            //get boolean and preset options, kept from the launch extras by onSaveInstanceState
            savedDarkMode = false;
            savedFullscreen = false;
            shuffle = false;
            try {
                //try to get settings, settings read before a failure are kept
                savedDarkMode = (Boolean) savedInstanceState.getSerializable("dark");
                savedFullscreen = (Boolean) savedInstanceState.getSerializable("full");
                shuffle = (Boolean) savedInstanceState.getSerializable("shuffle");

            } catch (NullPointerException e) {
                //couldn't get settings, no existent settings
                Log.i("getSerializableNullExc:", e.toString());
            }
        }

        ImageButton backButton = findViewById(R.id.cdBack);
        // The default look is dark; light mode repaints the status bar and back button white and
        // swaps in the arrow icon.
        if (!savedDarkMode) {
            getWindow().setStatusBarColor(Color.WHITE);
            backButton.setBackgroundColor(Color.WHITE);
            backButton.setImageResource(R.drawable.ic_baseline_arrow_back_24);

        }
        Log.i("fullscreen", Boolean.toString(savedFullscreen));
        if (savedFullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //Set up music service
        if (musicSrv == null) {
            // Gives musicSrv a non-null value so the log call below and early playback calls have
            // an object before the bind replaces it.
            musicSrv = new MusicServ();
        }
        context = getApplicationContext();
        Log.i("ok", Integer.toString(MainActivity.mode));

        // initialize all arraylist of class globals
        songList = new ArrayList<Song>();
        pickedAlbumArtistName = new ArrayList<String>();
        pickedAlbumArt = new ArrayList<Uri>();
        pickedAlbumSongID = new ArrayList<Long>();
        pickedAlbumSongName = new ArrayList<String>();
        pickedArtistSongID = new ArrayList<Long>();
        pickedArtistSongURI = new ArrayList<Uri>();
        pickedArtistSongName = new ArrayList<String>();
        pickedArtistName = new ArrayList<String>();
        getSongList();
        // Sort according to the mode flag, by title by default
        Collections.sort(songList, new Comparator<Song>() {
            public int compare(Song a, Song b) {

                // savedInstanceState is effectively final, so the anonymous comparator can read
                // it.
                if (savedInstanceState == null) {
                    Bundle extras = getIntent().getExtras();
                    if (extras == null) {
                        modeFlag = null;
                    } else {
                        modeFlag = extras.getString("flag");
                    }
                } else {
                    //modeFlag is a global string
                    //used for viewpager changing whether entire song library
                    //is being used or a selected group
                    modeFlag = (String) savedInstanceState.getSerializable("flag");
                }
                // Any flag other than the four cases, and a null flag, falls through to title
                // order.
                if (modeFlag != null) {
                    switch (modeFlag) {
                        //flag passed from intent
                        case "all": //all songs
                            //set just in case
                            albumSort = false;
                            // String.compareTo is case sensitive, so "Zebra" sorts before "apple".
                            return a.getTitle().compareTo(b.getTitle());
                        case "albumSort": //songs from selected album
                            albumSort = true;
                            // "albumSort" and "albumDivSort" both order songs by album name; only
                            // the flag set differs.
                            return a.getAlbum().compareTo(b.getAlbum());
                        case "albumDivSort": //albums for the album grid
                            albumDivSort = true;
                            return a.getAlbum().compareTo(b.getAlbum());
                        case "artistDivSort": //artists for the artist grid
                            // Artist-name order keeps each artist's songs next to each other,
                            // which the artist division below needs.
                            selectedArtistSort = true;
                            return a.getArtist().compareTo(b.getArtist());
                    }
                }

                return a.getTitle().compareTo(b.getTitle());

            }
        });
        // Shuffling after the sort replaces the sorted order, and the grouping below then runs on
        // the shuffled order: album division takes each album at its first song.
        if (shuffle) {
            Collections.shuffle(songList);
        }
        // Each array is sized to the full song count even when only a division of it will be
        // filled.
        title = new String[songList.size()];
        artist = new String[songList.size()];
        album = new String[songList.size()];
        id = new long[songList.size()];
        albumID = new long[songList.size()];
        albumDivision = new String[songList.size()];
        albumDivisionArtist = new String[songList.size()];
        albumDivisionArt = new Uri[songList.size()];
        albumDivisionID = new long[songList.size()];
        artistDivisionID = new long[songList.size()];
        // Reset here so repeated onCreate calls do not keep artists from a previous build.
        selectedArtistsURI = new ArrayList<Uri>();
        selectedArtistsName = new ArrayList<String>();
        // Starts a new album entry at each album ID not taken yet, so the songs of one album need
        // not sit next to each other. Example: album IDs 7,9,7,9,4 give p = 3.
        if (albumDivSort) {
            int p = 0;
            HashSet<Long> takenAlbumIDs = new HashSet<Long>();
            for (int i = 0; i < songList.size(); i++) {
                if (!takenAlbumIDs.contains(songList.get(i).getAlbumID())) {
                    tempAlbum = songList.get(i).getAlbumID();
                    takenAlbumIDs.add(tempAlbum);
                    tempAlbumName = songList.get(i).getAlbum();
                    tempAlbumArtistName = songList.get(i).getAlbumArtist();
                    tempAlbumURI = songList.get(i).getAlbumArtURI();

                    albumDivision[p] = tempAlbumName;
                    albumDivisionArtist[p] = tempAlbumArtistName;
                    albumDivisionArt[p] = tempAlbumURI;
                    albumDivisionID[p] = tempAlbum;
                    p++;
                }
            }
            // The pager shows one page per distinct album in this mode.
            SlideAdapter.numberOfSongs = p;
        } else if (selectedArtistSort) {
            // Starts a new artist entry whenever the artist ID differs from the previous song's.
            // Example: IDs 5,5,8,5 give p = 3, with 5 counted twice. A first song with artist ID 0
            // matches the initial tempArtistID and starts no entry.
            int p = 0;
            for (int i = 0; i < songList.size(); i++) {
                if (tempArtistID != songList.get(i).getArtistID()) {
                    tempArtistID = songList.get(i).getArtistID();
                    artistDivisionID[p] = tempArtistID;
                    selectedArtistsName.add(songList.get(i).getArtist());
                    selectedArtistsURI.add(songList.get(i).getAlbumArtURI());


                    p++;
                }
            }
            SlideAdapter.numberOfSongs = p;
        } else {
            // Plain modes show one page per song.
            SlideAdapter.numberOfSongs = songList.size();
        }

        albumArt = new Uri[songList.size()];

        // Fills the per-song parallel arrays in final list order, so index i in each array
        // describes the same song.
        for (int i = 0; i < songList.size(); i++) {
            title[i] = songList.get(i).getTitle();
            artist[i] = songList.get(i).getArtist();
            album[i] = songList.get(i).getAlbum();
            id[i] = songList.get(i).getID();
            albumID[i] = songList.get(i).getAlbumID();
            albumArt[i] = songList.get(i).getAlbumArtURI();
        }
        // The service is told the full library size even when the pager shows divisions.
        MusicServ.numberOfSongs = songList.size();
        numberOfSongsCached = MusicServ.numberOfSongs;
        // Assignment shares the songList object rather than copying it.
        songListCached = songList;
        // Only modes 1 and 2 update their own caches, which the track-skip methods read for those
        // modes.
        if (MainActivity.mode == 1) {
            songListCachedTitle = songListCached;
        } else if (MainActivity.mode == 2) {
            songListCachedAlbum = songListCached;
        }

        //create adapter
        SongAdapter songAdt = new SongAdapter(this, songList);

        //binding service

        if (intentForService == null) {
            intentForService =  new Intent(this, MusicServ.class);
            // Starts the service unbound so it can keep running; onStart binds to it separately.
            startService(new Intent(this, MusicServ.class));
        }
        Log.i("isnull or", musicSrv.toString());
        // The connection is created here, before onStart uses it in bindService; onDestroy unbinds
        // with the same object.
        musicConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // The cast needs MusicServ's onBind to return a MusicBinder.
                MusicServ.MusicBinder binder = (MusicServ.MusicBinder)service;
                //get service
                musicSrv = binder.getService();
                musicBound = true;

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicBound = false;
            }
        };
        // Registers this activity as the controller's MediaPlayerControl, whose stub methods are
        // below.
        setController();
        // Mode 5 opens LofiPlayer on top and enables the back button here, which closes this
        // activity; the pager is not set up in that mode.
        if (MainActivity.mode == 5) {
            backButton.setHapticFeedbackEnabled(true);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    finish();
                }
            });
            Intent intent = new Intent(this, LofiPlayer.class);
            intent.putExtra("dark",savedDarkMode);
            startActivity(intent);
        } else {
            // Outside mode 5 the back button is hidden and disabled, and navigation is through the
            // pager.
            backButton.setImageAlpha(0);
            backButton.setEnabled(false);
            viewPager = findViewById(R.id.viewpager);
            // The adapter gets the flag chosen during sorting, so it lays out pages to match the
            // division counts set above.
            SlideAdapter slideAdapter = new SlideAdapter(context, modeFlag, savedDarkMode, savedFullscreen);
            viewPager.setAdapter(slideAdapter);
        }

    }

    /**
     * Collects the songs of one album in songListCached order into new picked lists, so a playing
     * list is left as it is. The counts and mode 3 are set before changeListToAlbum and before
     * returning the pager to page 0.
     */
    public void selectedAlbum(long albumID1) {
        int p = 0;
        pickedAlbumArtistName = new ArrayList<String>();
        pickedAlbumArt = new ArrayList<Uri>();
        pickedAlbumSongID = new ArrayList<Long>();
        pickedAlbumSongName = new ArrayList<String>();
        for (int i = 0; i < numberOfSongsCached; i++) {
            if (songListCached.get(i).getAlbumID() == albumID1) {
                pickedAlbumSongName.add(songListCached.get(i).getTitle());
                pickedAlbumArtistName.add(songListCached.get(i).getArtist());
                pickedAlbumSongID.add(songListCached.get(i).getID());
                pickedAlbumArt.add(songListCached.get(i).getAlbumArtURI());
                p++;
            }
        }
        SlideAdapter.numberOfSongs = p;
        MusicServ.numberOfSongs = p;
        MainActivity.mode = 3;
        SlideAdapter.changeListToAlbum();
        viewPager.setCurrentItem(0);

    }

    /**
     * Artist version of selectedAlbum: collects one artist's songs in songListCached order into
     * fresh picked lists, sets both counts and mode 4, then switches the adapter and returns to
     * page 0. No match leaves the lists empty and both counts 0.
     */
    public void selectedArtist(long artistID) {
        int p = 0;
        pickedArtistSongID = new ArrayList<Long>();
        pickedArtistSongURI = new ArrayList<Uri>();
        pickedArtistSongName = new ArrayList<String>();
        pickedArtistName = new ArrayList<String>();
        // Matching is by artist ID, so songs with the same artist name but a different ID are not
        // included.
        for (int i = 0; i < numberOfSongsCached; i++) {
            if (songListCached.get(i).getArtistID() == artistID) {
                pickedArtistSongName.add(songListCached.get(i).getTitle());
                pickedArtistName.add(songListCached.get(i).getArtist());
                pickedArtistSongID.add(songListCached.get(i).getID());
                pickedArtistSongURI.add(songListCached.get(i).getAlbumArtURI());
                p++;
            }
        }
        SlideAdapter.numberOfSongs = p;

        MusicServ.numberOfSongs = p;
        MainActivity.mode = 4;
        SlideAdapter.changeListToArtist();
        viewPager.setCurrentItem(0);

    }


    //album art
    public static Uri getAlbumArtUri(long albumId) {
        //albumId == id of album, provided by query
        //AlbumArt is the uri that points towards a directory, albumId is the directory within
        return  ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * The controller lives only in this method and gets this activity as its player control.
     */
    private void setController(){
        MusicController controller = new MusicController(this);
        controller.setMediaPlayer(this);
        controller.setEnabled(true);
    }



    /**
     * Resumes through the current musicSrv reference and marks MusicServ as playing.
     */
    public void onTrackPlay() {
        musicSrv.resumeSong();
        MusicServ.isPlaying = true;


    }

    /**
     * Pauses through the current musicSrv reference and marks MusicServ as not playing.
     */
    public void onTrackPause() {
        musicSrv.pauseSong();
        MusicServ.isPlaying = false;

    }

    /**
     * Moves back before reading, so callers must not call this at position 0. The index would
     * become -1 and get would throw. Like onTrackNext, it reads the playing list (MusicServ.mode)
     * and plays through songPickedByNotification.
     */
    public void onTrackPrevious() {

        songPosition--;
        MusicServ.isPlaying = true;
        //if going off set list, dont refer to info from previous lists
        switch (MusicServ.mode) {
            // Mode 0 only moves the position and sets isPlaying; no song is played.
            case 0:
                break;
            // Modes 1 and 2 read the cached Song lists; modes 3 and 4 read the parallel lists
            // MusicServ got at the last click.
            case 1: MusicServ.currentTitle = songListCachedTitle.get((int)songPosition).getTitle();
                    MusicServ.currentArtist = songListCachedTitle.get((int)songPosition).getArtist();
                    MusicServ.currentAlbumArt = songListCachedTitle.get((int)songPosition).getAlbumArtURI();
                    songPickedByNotification(songListCachedTitle.get((int)songPosition).getID());
                    break;
            case 2:
                    MusicServ.currentTitle = songListCachedAlbum.get((int)songPosition).getTitle();
                    MusicServ.currentArtist = songListCachedAlbum.get((int)songPosition).getArtist();
                    MusicServ.currentAlbumArt = songListCachedAlbum.get((int)songPosition).getAlbumArtURI();
                    songPickedByNotification(songListCachedAlbum.get((int)songPosition).getID());
                    break;
            case 3: MusicServ.currentTitle = MusicServ.currentTitleList.get((int)songPosition);
                    MusicServ.currentArtist = MusicServ.currentArtistList.get((int)songPosition);
                    MusicServ.currentAlbumArt = MusicServ.currentAlbumArtList.get((int)songPosition);
                    songPickedByNotification(MusicServ.currentIDList.get((int)songPosition));
                    break;
            case 4: MusicServ.currentTitle = MusicServ.currentTitleList.get((int)songPosition);
                    MusicServ.currentArtist = MusicServ.currentArtistList.get((int)songPosition);
                    MusicServ.currentAlbumArt = MusicServ.currentAlbumArtList.get((int)songPosition);
                    songPickedByNotification(MusicServ.currentIDList.get((int)songPosition));
                    break;

        }
    }



    /**
     * Advances songPosition, copies the next song's details into MusicServ for the playing list,
     * flags the end of the list, then plays through songPickedByNotification. There is no upper
     * bound check, so callers must stop at the last index.
     */
    public void onTrackNext() {
        songPosition++;
        MusicServ.isPlaying = true;

        Log.i(Long.toString(songPosition), Integer.toString(pickedAlbumSongID.size()));
        Log.e("mode", String.valueOf(MusicServ.mode));
        //if going off set list, dont refer to info from previous lists
        switch (MusicServ.mode) {
            case 0:
                break;
            case 1: MusicServ.currentTitle = songListCachedTitle.get((int)songPosition).getTitle();
                    MusicServ.currentArtist = songListCachedTitle.get((int)songPosition).getArtist();
                    MusicServ.currentAlbumArt = songListCachedTitle.get((int)songPosition).getAlbumArtURI();
                    // Example: with 10 songs, position 8 gives false and position 9 gives true.
                    MusicServ.endOfList = (!(songPosition < songListCachedTitle.size() - 1));
                    songPickedByNotification(songListCachedTitle.get((int)songPosition).getID());
                    break;
            case 2: MusicServ.currentTitle = songListCachedAlbum.get((int)songPosition).getTitle();
                    MusicServ.currentArtist = songListCachedAlbum.get((int)songPosition).getArtist();
                    MusicServ.currentAlbumArt = songListCachedAlbum.get((int)songPosition).getAlbumArtURI();
                    // This case measures the end against songListCached's size, not
                    // songListCachedAlbum's.
                    MusicServ.endOfList = !(songPosition < songListCached.size() - 1);
                    songPickedByNotification(songListCachedAlbum.get((int)songPosition).getID());
                    break;
            case 3: MusicServ.currentTitle = MusicServ.currentTitleList.get((int)songPosition);
                    MusicServ.currentArtist = MusicServ.currentArtistList.get((int)songPosition);
                    MusicServ.currentAlbumArt = MusicServ.currentAlbumArtList.get((int)songPosition);
                    MusicServ.endOfList = !(songPosition < MusicServ.currentIDList.size() - 1);
                    songPickedByNotification(MusicServ.currentIDList.get((int)songPosition));
                    break;
            case 4: MusicServ.currentTitle = MusicServ.currentTitleList.get((int)songPosition);
                    MusicServ.currentArtist = MusicServ.currentArtistList.get((int)songPosition);
                    MusicServ.currentAlbumArt = MusicServ.currentAlbumArtList.get((int)songPosition);
                    // Uses equality, so position 9 of 10 is true and any other position is false.
                    MusicServ.endOfList = (songPosition == MusicServ.currentIDList.size() - 1);
                    songPickedByNotification(MusicServ.currentIDList.get((int)songPosition));
                    break;
        }

    }

    /**
     * Returns the application context rather than this activity.
     */
    public Context returnCon () {
        return getApplicationContext();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // playIntent is null only on the first onStart of this instance, so the bind happens once
        // even across stop and start.
        if(playIntent==null){
            playIntent = new Intent(this, MusicServ.class);
            // BIND_AUTO_CREATE creates the service if it is not running; startService keeps it
            // alive past the unbind.
            bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
            startService(playIntent);
        }
    }
    /**
     * The MediaPlayerControl methods report fixed values and do nothing; playback state is kept in
     * MusicServ.isPlaying by the onTrack and pick methods.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void seekTo(int position) {

    }
    /**
     * Stops the service started in onCreate and onStart.
     */
    public void stopMusicService () {
        this.stopService(new Intent(this, MusicServ.class));
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
        // Runs after the back handling so the finish uses the fade animations.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Records which screen was last shown, the mode and the pager position for later reading
        // under the "lastActivity", "mode" and "position" keys.
        SharedPreferences prefs = getSharedPreferences("X", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lastActivity", this.getClass().getName());
        editor.putInt("mode", MainActivity.mode);
        editor.putInt("position", SlideAdapter.tempPos);
        editor.apply();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The launch extras (flag, dark, full, shuffle) are what onCreate reads back on restore.
        outState.putAll(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds with the connection bound in onStart.
        unbindService(musicConnection);
    }
    /**
     * Called when a song is chosen in the pager. MainActivity.mode picks the source list; display
     * fields are read at songPosition, while the song played is chosen by songID. songPosition
     * must already be set for the chosen song.
     */
    public void songPickedByClick(long songID ){

        //use right array list based on mode
        switch (MainActivity.mode) {
            case 0:
                break;
            // Each mode nulls the saved intents of the other screens so only its own stays set.
            case 1: if (MainActivity.intentAllAlbum != null || MainActivity.intentAlbum != null || MainActivity.intentArtists != null) {
                        MainActivity.intentAllAlbum = null;
                        MainActivity.intentAlbum = null;
                        MainActivity.intentArtists = null;
                    }
                    // Modes 1 and 2 both read songListCached, the list from the latest onCreate.
                    MusicServ.currentTitle = songListCached.get((int)songPosition).getTitle();
                    MusicServ.currentArtist = songListCached.get((int)songPosition).getArtist();
                    MusicServ.currentAlbumArt = songListCached.get((int)songPosition).getAlbumArtURI();
                    break;
            case 2: if (MainActivity.intentAllTitle != null || MainActivity.intentAlbum != null || MainActivity.intentArtists != null) {
                MainActivity.intentAlbum = null;
                MainActivity.intentAllTitle = null;
                MainActivity.intentArtists = null;
            }
                    MusicServ.currentTitle = songListCached.get((int)songPosition).getTitle();
                    MusicServ.currentArtist = songListCached.get((int)songPosition).getArtist();
                    MusicServ.currentAlbumArt = songListCached.get((int)songPosition).getAlbumArtURI();
                    break;
            case 3: if (MainActivity.intentAllTitle != null || MainActivity.intentAllAlbum != null || MainActivity.intentArtists != null) {
                        MainActivity.intentAllTitle = null;
                        MainActivity.intentAllAlbum = null;
                        MainActivity.intentArtists = null;
                    }
                    MusicServ.currentTitle = pickedAlbumSongName.get((int)songPosition);
                    MusicServ.currentArtist = pickedAlbumArtistName.get((int)songPosition);
                    MusicServ.currentAlbumArt = pickedAlbumArt.get((int)songPosition);
                    // Hands the album's parallel lists to the service so later skips in mode 3
                    // read from them.
                    MusicServ.currentIDList = pickedAlbumSongID;
                    MusicServ.currentTitleList = pickedAlbumSongName;
                    MusicServ.currentArtistList = pickedAlbumArtistName;
                    MusicServ.currentAlbumArtList = pickedAlbumArt;

                    break;
            case 4:
                if (MainActivity.intentAllTitle != null || MainActivity.intentAllAlbum != null || MainActivity.intentAlbum != null) {
                    MainActivity.intentAllTitle = null;
                    MainActivity.intentAllAlbum = null;
                    MainActivity.intentAlbum = null;
                }
                    MusicServ.currentTitle = pickedArtistSongName.get((int)songPosition);
                    MusicServ.currentArtist = pickedArtistName.get((int)songPosition);
                    MusicServ.currentAlbumArt = pickedArtistSongURI.get((int)songPosition);
                    // Hands the artist's lists to the service the same way for mode 4.
                    MusicServ.currentIDList = pickedArtistSongID;
                    MusicServ.currentTitleList = pickedArtistSongName;
                    MusicServ.currentArtistList = pickedArtistName;
                    MusicServ.currentAlbumArtList = pickedArtistSongURI;

                    break;



        }


        MusicServ.isPlaying = true;
        // In mode 5 the service is asked for song 0 instead of the given ID.
        if (MainActivity.mode == 5) {
            musicSrv.playSong(0);
        } else {
            musicSrv.playSong(songID);
        }

    }

    /**
     * Like songPickedByClick, but it switches on MusicServ.mode and never reassigns
     * MusicServ.current*List. Modes 3 and 4 therefore rely on lists set by an earlier click.
     */
    public void songPickedByNotification(long songID ){

        //use right array list based on mode
        switch (MusicServ.mode) {
            // Modes 1 and 2 read the Title and Album caches rather than songListCached, so a skip
            // follows the list that was playing.
            case 0:
                break;
            case 1: if (MainActivity.intentAllAlbum != null || MainActivity.intentAlbum != null || MainActivity.intentArtists != null) {
                MainActivity.intentAllAlbum = null;
                MainActivity.intentAlbum = null;
                MainActivity.intentArtists = null;
            }
                MusicServ.currentTitle = songListCachedTitle.get((int)songPosition).getTitle();
                MusicServ.currentArtist = songListCachedTitle.get((int)songPosition).getArtist();
                MusicServ.currentAlbumArt = songListCachedTitle.get((int)songPosition).getAlbumArtURI();
                break;
            case 2: if (MainActivity.intentAllTitle != null || MainActivity.intentAlbum != null || MainActivity.intentArtists != null) {
                MainActivity.intentAlbum = null;
                MainActivity.intentAllTitle = null;
                MainActivity.intentArtists = null;
            }
                MusicServ.currentTitle = songListCachedAlbum.get((int)songPosition).getTitle();
                MusicServ.currentArtist = songListCachedAlbum.get((int)songPosition).getArtist();
                MusicServ.currentAlbumArt = songListCachedAlbum.get((int)songPosition).getAlbumArtURI();
                break;
            case 3: if (MainActivity.intentAllTitle != null || MainActivity.intentAllAlbum != null || MainActivity.intentArtists != null) {
                MainActivity.intentAllTitle = null;
                MainActivity.intentAllAlbum = null;
                MainActivity.intentArtists = null;
            }
                // Modes 3 and 4 read the lists handed over by an earlier songPickedByClick.
                MusicServ.currentTitle = MusicServ.currentTitleList.get((int)songPosition);
                MusicServ.currentArtist = MusicServ.currentArtistList.get((int)songPosition);
                MusicServ.currentAlbumArt = MusicServ.currentAlbumArtList.get((int)songPosition);


                break;
            case 4: if (MainActivity.intentAllTitle != null || MainActivity.intentAllAlbum != null || MainActivity.intentAlbum != null) {
                MainActivity.intentAllTitle = null;
                MainActivity.intentAllAlbum = null;
                MainActivity.intentAlbum = null;
            }
                MusicServ.currentTitle = MusicServ.currentTitleList.get((int)songPosition);
                MusicServ.currentArtist = MusicServ.currentArtistList.get((int)songPosition);
                MusicServ.currentAlbumArt = MusicServ.currentAlbumArtList.get((int)songPosition);


                break;



        }


        MusicServ.isPlaying = true;
        if (MainActivity.mode == 5) {
            musicSrv.playSong(0);
        } else {
            musicSrv.playSong(songID);
        }

    }
    /**
     * Plays a search result with caller-supplied details, so nothing is read from the lists by
     * index and songPosition is left as it is.
     */
    public void songPickedSearch(long songID, String title, String artist, Uri albumArt){
        //clear intents of other modes
        switch (MainActivity.mode) {
            case 1: if (MainActivity.intentAlbum != null || MainActivity.intentAllAlbum != null) {
                        MainActivity.intentAlbum = null;
                        MainActivity.intentAllAlbum = null;
                    }
                    break;
            case 2: if (MainActivity.intentAllTitle != null || MainActivity.intentAlbum != null) {
                        MainActivity.intentAlbum = null;
                        MainActivity.intentAllTitle = null;
                    }
                    break;
            case 3: if (MainActivity.intentAllTitle != null || MainActivity.intentAllAlbum != null) {
                        MainActivity.intentAllTitle = null;
                        MainActivity.intentAllAlbum = null;
                    }
                    break;
        }

        // The details come from the caller, so they show even for a song outside the current list.
        MusicServ.currentTitle = title;
        MusicServ.currentArtist = artist;
        MusicServ.currentAlbumArt = albumArt;
        MusicServ.isPlaying = true;
        //playSong takes the song ID
        musicSrv.playSong(songID);
    }
    /**
     * Returns the shared cache list itself, so callers see and change the same object.
     */
    public ArrayList<Song> currentList() {
        return songListCached;
    }

}
