/*
 * Plays music as an Android service. A track is either a local one from the device media store,
 * found by id, or, in mode 5, one of the network streams held in lofiList. Bound clients reach the
 * service through MusicBinder and call playSong, pauseSong and resumeSong. On Android O and later
 * each of these calls posts or refreshes a media notification through startMyOwnForeground, with a
 * play/pause button and, for local songs, previous and next buttons. When a track ends,
 * onCompletion picks the next song from lists kept in static fields here and in CollegeDropout,
 * and hands it back to CollegeDropout to play.
 */
package com.sellenor.kanyealbums;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.sellenor.kanyealbums.Services.NotificationActionService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MusicServ extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {


    /**
     * Holds the mode 5 stream entries. The first onStartCommand in mode 5 adds the four entries;
     * later starts find them there.
     */
    public static final ArrayList<LofiList> lofiList = new ArrayList<>();
    /**
     * Index into lofiList of the stream that playSong loads in mode 5; onCompletion advances it
     * and wraps it to 0 past the last entry.
     */
    public static int lofiSongPosition = 0;
    /**
     * Media store ids of the playing album's or artist's songs in modes 3 and 4. onCompletion
     * compares it by reference with CollegeDropout's picked lists to tell whether the playing list
     * is still the shown one, and the notification uses its size to decide on a next button.
     */
    public static ArrayList<Long> currentIDList = new ArrayList<>();
    public static ArrayList<String> currentTitleList = new ArrayList<>();
    public static ArrayList<String> currentArtistList = new ArrayList<>();
    public static ArrayList<Uri> currentAlbumArtList = new ArrayList<>();
    /**
     * When true in modes 3 and 4, the notification leaves out its next button whatever the
     * position.
     */
    public static boolean endOfList;
    /**
     * Mode of the list that is playing, as opposed to MainActivity.mode, the list shown;
     * onCompletion and the next-button logic branch on it, with 1 and 2 using the whole library
     * and 3 and 4 using currentIDList.
     */
    public static int mode;
    /**
     * Length of the shown list; onCompletion only moves the pager while the new position is below
     * it.
     */
    public static int numberOfSongs;
    public static boolean isRunning;
    /**
     * Notification text: title and artist for local songs, title alone for streams, where
     * playSong's timer sets currentTitle.
     */
    public static String currentTitle, currentArtist;
    /**
     * Content URI opened for the notification's large icon; if it can't be read, the notification
     * goes without one.
     */
    public static Uri currentAlbumArt;
    /**
     * Stream length in milliseconds from MediaPlayer.getDuration, set once a stream is playing; it
     * stays 100 until then.
     */
    public static int lofiDuration = 100;
    /**
     * Chooses the pause icon (true) or the play icon (false) in the notification; pauseSong and
     * resumeSong keep it in step with the player.
     */
    public static boolean isPlaying = true;
    /**
     * Channel id passed to every NotificationCompat.Builder here.
     */
    public static final String CHANNEL_ID = "channel1";
    /**
     * Playback position in milliseconds, saved by pauseSong and seeked back to by resumeSong.
     */
    private static int length;
    /**
     * The one player; onCreate replaces this instance with a fresh one, and stopPlayer releases it
     * and sets the field to null.
     */
    MediaPlayer mp = new MediaPlayer();
    private boolean firstTime = true;
    /**
     * Used by onCompletion to hand the next song back to CollegeDropout's play methods.
     */
    final CollegeDropout cd = new CollegeDropout();
    LofiPlayer lp = new LofiPlayer();
    /**
     * Written only by onCreate (to 0) and by setSong.
     */
    public static int songPosn;
    /**
     * Current fade volume, from 0 to 1, shared by the fade-in and fade-out steps.
     */
    float volume = 0;
    /**
     * Intent actions for the three notification buttons, sent to NotificationActionService.
     */
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PREVIOUS = "previous";
    public static final String ACTION_NEXT = "next";

    /**
     * Returned from every onBind, so each client gets the same binder and, through it, this
     * instance.
     */
    private final IBinder musicBind = new MusicBinder();

    public MusicServ() {
    }

    /**
     * Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion, which
     * moves on to the next song.
     */
    @Override
    public boolean onError(MediaPlayer mp, int i, int i1) {
        return false;
    }

    /**
     * Starts playback as soon as prepareAsync finishes; initMusicPlayer registers this listener,
     * but playSong replaces it with its own listener that also starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    /**
     * Returning false means onRebind is not called when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Marks the service running and fills lofiList the first time it starts in mode 5; the
        // isEmpty check stops repeated starts from adding the streams again.
        isRunning = true;
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        if (MainActivity.mode == 5 && lofiList.isEmpty())
        {
            addLofiSongs();
        }

        Notification notification = new Notification.Builder(this)

                .setContentTitle("minimal player")
                .setContentInfo("Doing stuff in the background...")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the playback notification for the current song. A notificationFlag of 0 makes the
     * service foreground with it. A flag of 1, used by pauseSong, drops foreground status and
     * posts the same kind of notification under the same id, 3 for streams or 2 for local songs.
     * It therefore replaces the foreground notification and, with setOngoing(false), can be swiped
     * away.
     */
    private void startMyOwnForeground(int notificationFlag) {
        Log.i("mode", Integer.toString(MainActivity.mode));
        int icon;
        // The button shows the action the user can take: pause while playing, play while paused.
        if (isPlaying)
        {
            icon = R.drawable.ic_baseline_pause_24;
        } else
        {
            icon = R.drawable.ic_baseline_play_arrow_24;
        }

        if (MainActivity.mode == 5) {
            String NOTIFICATION_CHANNEL_ID = "com.sellenor.minimalplayer";
            String channelName = "Music Service";
            // Creating a channel whose id already exists keeps the user's settings for it, so
            // repeating this on every notification update is allowed.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            Intent playActionIntent = new Intent(getApplicationContext(), NotificationActionService.class)
                    .setAction(ACTION_PLAY);
            PendingIntent playActionBroadcastIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, playActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Tapping the notification brings up the app's launcher activity in a new task.
            Intent notificationIntent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName())
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // flag 1 (paused): leave foreground and post a dismissible notification
            if (notificationFlag == 1)
            {
                // The compact view index 0 is the only action, the play/pause button.
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_music_icon)
                        .setContentTitle("wusic playing lofi")
                        .setContentText(currentTitle)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setOngoing(false)
                        .addAction(icon, "play_button", playActionBroadcastIntent)
                        .setStyle(new MediaStyle().setShowActionsInCompactView(0))
                        .setCategory(Notification.CATEGORY_SERVICE).build();
                // stopForeground(true) removes the foreground notification, and notify with the
                // same id 3 puts the paused one in its place.
                stopForeground(true);
                NotificationManager mNotificationManager =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(3, notification);
            }else
            {
                // Same stream notification, kept ongoing and attached to the service as its
                // foreground notification under id 3.
                startForeground(3, new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_launcher_music_icon)
                        .setContentIntent(pendingIntent)
                        .setContentTitle("wusic playing lofi")
                        .setContentText(currentTitle)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .addAction(icon, "play_button", playActionBroadcastIntent)
                        .setStyle(new MediaStyle().setShowActionsInCompactView(0))
                        .setCategory(Notification.CATEGORY_SERVICE).build());
            }


        }else
        {
            try {
                // A song without album art gets the notification without a large icon. Any
                // exception while building the notification lands in the catch below.
                Bitmap largeIcon = null;
                try (InputStream in = getContentResolver().openInputStream(currentAlbumArt)) {
                    // decodeStream returns null for data it can't decode, and the builder treats a
                    // null large icon as none.
                    largeIcon = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // no album art: largeIcon stays null
                }

                String NOTIFICATION_CHANNEL_ID = "com.sellenor.minimalplayer";
                String channelName = "Music Service";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
                chan.setLightColor(Color.BLUE);
                chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(chan);
                Intent playActionIntent = new Intent(getApplicationContext(), NotificationActionService.class)
                        .setAction(ACTION_PLAY);
                // All three button intents use request code 0; they remain separate PendingIntents
                // because their actions differ, and FLAG_UPDATE_CURRENT refreshes an existing one
                // instead of making another.
                PendingIntent playActionBroadcastIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, playActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                PendingIntent nextActionBroadcastIntent;
                int nextIcon = 0;
                PendingIntent prevActionBroadcastIntent;
                int previousIcon;

                // No previous button on the first song: the action gets icon 0 and a null intent.
                if (CollegeDropout.songPosition == 0)
                {
                    prevActionBroadcastIntent = null;
                    previousIcon = 0;
                }else
                {
                    Intent prevActionIntent = new Intent(getApplicationContext(), NotificationActionService.class)
                            .setAction(ACTION_PREVIOUS);
                    prevActionBroadcastIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, prevActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    previousIcon = R.drawable.ic_baseline_skip_previous;
                }


                // In modes 3 and 4, next is shown while the position is before the last id of
                // currentIDList and endOfList is not set; with 10 ids, position 8 shows it and
                // position 9 does not.
                if (mode == 3 || mode == 4) {
                    Log.e("hmm", "hmm");
                    if ((CollegeDropout.songPosition < currentIDList.size() - 1) && !endOfList) {
                        Intent nextActionIntent = new Intent(getApplicationContext(), NotificationActionService.class)
                                .setAction(ACTION_NEXT);
                        nextActionBroadcastIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, nextActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        nextIcon = R.drawable.ic_baseline_skip_next_24;
                    }
                    else
                        {
                            nextActionBroadcastIntent = null;
                            nextIcon = 0;
                        }
                }else if (mode == 1 || mode == 2)
                    {
                        // Next is offered before the last song of the playing list, the whole
                        // library, which songListCached holds in any mode.
                        if (CollegeDropout.songPosition < CollegeDropout.songListCached.size() - 1)
                        {
                            Intent nextActionIntent = new Intent(getApplicationContext(), NotificationActionService.class)
                                    .setAction(ACTION_NEXT);
                            nextActionBroadcastIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, nextActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            nextIcon = R.drawable.ic_baseline_skip_next_24;
                        }else
                            {
                                nextActionBroadcastIntent = null;
                                nextIcon = 0;
                            }
                    }else {
                            nextActionBroadcastIntent = null;
                            nextIcon = 0;
                        }
                // The tap intent is the app's launch intent wrapped in a TaskStackBuilder, whose
                // pending intent starts it in a fresh task.
                Intent launchIntent = getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());
                final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntent(launchIntent);
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


                if (notificationFlag == 1) {
                    // Compact view indexes 0, 1 and 2 are the previous, play and next actions in
                    // the order they are added, so all three show when the notification is
                    // collapsed.
                    Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setOngoing(true)
                            .setSmallIcon(R.drawable.ic_launcher_music_icon)
                            .setLargeIcon(largeIcon)
                            .setContentIntent(pendingIntent)
                            .setContentTitle(currentTitle)
                            .setContentText(currentArtist)
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setOngoing(false)
                            .addAction(previousIcon, "previous_button", prevActionBroadcastIntent)
                            .addAction(icon, "play_button", playActionBroadcastIntent)
                            .addAction(nextIcon, "next_button", nextActionBroadcastIntent)
                            .setStyle(new MediaStyle().setShowActionsInCompactView(0, 1, 2))
                            .setCategory(Notification.CATEGORY_SERVICE).build();

                    // Same swap as in the stream branch, but with id 2.
                    stopForeground(true);
                    NotificationManager mNotificationManager =
                            (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(2, notification);
                }else
                    {
                        // Local-song notification kept ongoing as the service's foreground
                        // notification under id 2.
                        startForeground(2, new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setOngoing(true)
                                .setSmallIcon(R.drawable.ic_launcher_music_icon)
                                .setLargeIcon(largeIcon)
                                .setContentIntent(pendingIntent)
                                .setContentTitle(currentTitle)
                                .setContentText(currentArtist)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .addAction(previousIcon, "previous_button", prevActionBroadcastIntent)
                                .addAction(icon, "play_button", playActionBroadcastIntent)
                                .addAction(nextIcon, "next_button", nextActionBroadcastIntent)
                                .setStyle(new MediaStyle().setShowActionsInCompactView(0, 1, 2))
                                .setCategory(Notification.CATEGORY_SERVICE).build());
                    }
            } catch (Exception e) {
                // no notification is shown when the album art or notification can't be built
            }
        }
    }

    /**
     * Appends the four stream entries in a fixed order, which gives them lofiSongPosition indexes
     * 0 to 3.
     */
    void addLofiSongs()
    {
        lofiList.add(new LofiList("https://archive.org/download/LoFiBeatsRadioEpisode1/LoFi%20Beats%20Radio%20Episode%201.mp3", 222000, "Lofi Beats Radio EP1", "Andre Romane"));
        lofiList.add(new LofiList( "https://archive.org/download/LofiBeatsRadio2/Lofi%20Beats%20Radio%20Episode%20Eight-%208-18-17.mp3", 330000, "Lofi Beats Radio EP2", "Andre Romane"));
        lofiList.add(new LofiList( "https://archive.org/download/podcast_lofi-beats-radio_episode-three-lofi-beats-radi_1000389628565/podcast_lofi-beats-radio_episode-three-lofi-beats-radi_1000389628565.mp3", 6000, "Lofi Beats Radio EP3", "Andre Romane"));
        lofiList.add(new LofiList( "https://archive.org/download/podcast_lofi-beats-radio_episode-four-lofi-beats-radio_1000390219568/podcast_lofi-beats-radio_episode-four-lofi-beats-radio_1000390219568.mp3", 560000, "Lofi Beats Radio EP4", "Andre Romane"));
    }

    /**
     * Loads and starts one track. Outside mode 5, songID is a media store id; in mode 5 it is
     * ignored and the entry at lofiSongPosition is streamed. Preparing is asynchronous, so the
     * method returns before sound starts. If the data source can't be set, it logs and returns
     * with nothing queued. Before Android O the foreground notification is an empty Notification
     * with id 1.
     */
    public void playSong(long songID) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground(0);
        }else
            {
                startForeground(1, new Notification());
            }
        // reset puts the player back in the idle state, the only state where setDataSource is
        // allowed, whatever it was doing before.
        mp.reset();
        if (mp.isPlaying()) {
            mp.stop();
        }
        if (MainActivity.mode != 5)
        {
            // Builds the track's content URI by appending the id: id 42 gives the external audio
            // media URI followed by /42.
            Uri trackUri = ContentUris.withAppendedId(
                    android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    songID);

            try {
                mp.setDataSource(getApplicationContext(), trackUri);
            } catch (Exception e) {
                // A failed data source leaves the player idle, where prepareAsync would throw.
                Log.i("MUSIC SERVICE", "Error setting data source", e);
                return;
            }
        } else
            {
                try {
                    mp.setDataSource(getApplicationContext(), Uri.parse(lofiList.get(lofiSongPosition).getUrl()));
                } catch (IOException ioe) {
                    Log.i("STREAM SERVICE", "Error setting stream source", ioe);
                    return;
                }
            }

        // Replaces the listener from initMusicPlayer; it runs when prepareAsync finishes, which is
        // when playback starts.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                mp.start();
            }
        });
        mp.prepareAsync();
        if (MainActivity.mode == 5)
        {
            // once the stream is playing, jump to the episode's start offset
            Timer waitTimer = new Timer();
            // Polls on the Timer's own thread, first after 500 ms and then every 1000 ms, until
            // the stream reports playing; the seek and the title update then happen once, and the
            // timer cancels itself.
            waitTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (mp.isPlaying())
                    {
                        Log.i("load","load");
                        mp.seekTo(lofiList.get(lofiSongPosition).getSeekTo());
                        currentTitle = lofiList.get(lofiSongPosition).getTitle();

                        isPlaying = true;
                        lofiDuration = mp.getDuration();
                        waitTimer.cancel();

                    }
                }
            }, 500, 1000);
        }
    }


    @SuppressLint("InlinedApi")
    @Override
    public void onCreate() {
        super.onCreate();
        songPosn = 0;
        // Replaces the player made by the field initializer, then registers this service on the
        // new one.
        mp = new MediaPlayer();
        initMusicPlayer();
    }

    public void initMusicPlayer() {
        // A partial wake lock keeps the CPU running for playback while the screen is off; it needs
        // the WAKE_LOCK permission.
        mp.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        // Routes the audio to the music stream, so the media volume controls it.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Registers this service for prepared, completion and error callbacks; playSong later
        // replaces only the prepared listener.
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
    }

    /**
     * Local modes advance to the next track. If another list is shown (MusicServ.mode differs from
     * MainActivity.mode, or in modes 3 and 4 currentIDList is not the shown picked list, which
     * onCreate makes anew), it plays the playing list's next song through the notification path.
     * Otherwise it moves the pager and plays through the click path. Both stop after the last song
     * of their list. Mode 5 moves to the next stream and wraps to the first.
     */
    public void onCompletion(MediaPlayer mp) {
        if (MainActivity.mode != 5) {
            // The position moves first, so every check and lookup below uses the next index: from
            // position 4, index 5 is read.
            CollegeDropout.songPosition++;
            if (MusicServ.mode != MainActivity.mode || mode == 3 && currentIDList != CollegeDropout.pickedAlbumSongID
                    || mode == 4 && currentIDList != CollegeDropout.pickedArtistSongID) {
                // Runs while the new position is inside the playing list: the whole library
                // (songListCached's length), or the album's or artist's songs it was started from.
                if (CollegeDropout.songPosition < (mode > 2 ? currentIDList.size() : CollegeDropout.songListCached.size())) switch (mode) {
                    case 1:
                        // Mode 1 reads the id from songListCachedTitle and mode 2 reads it from
                        // songListCachedAlbum.
                        cd.songPickedByNotification(CollegeDropout.songListCachedTitle.get((int) CollegeDropout.songPosition).getID());
                        Log.i("sort", "all title sort");
                        break;
                    case 2:
                        cd.songPickedByNotification(CollegeDropout.songListCachedAlbum.get((int) CollegeDropout.songPosition).getID());
                        Log.i("sort", "all album sort");
                        break;
                    case 3:
                        // Modes 3 and 4 both read from currentIDList, the list the song was
                        // started from.
                        cd.songPickedByNotification(currentIDList.get((int) CollegeDropout.songPosition));
                        Log.i("sort", "album sort");
                        break;
                    case 4:
                        cd.songPickedByNotification(currentIDList.get((int) CollegeDropout.songPosition));
                        Log.i("sort", "artists sort");
                        break;
                    case 5:

                        break;
                }
            } else {
                // Runs while the new position is inside the shown list: all songs, or the picked
                // album's or artist's songs.
                if (CollegeDropout.songPosition < numberOfSongs) {
                    // The pager moves to the new position first; songPickedByClick then plays the
                    // id at that position from the shown list.
                    SlideAdapter.changePositionNext();
                    CollegeDropout.viewPager.setCurrentItem((int) CollegeDropout.songPosition);

                    Log.i("mode:", Integer.toString(MainActivity.mode));
                    switch (MainActivity.mode) {
                        case 1:
                            // Modes 1 and 2 both take the id from songListCached, and modes 3 and
                            // 4 take it from the picked album's or artist's ids.
                            cd.songPickedByClick(CollegeDropout.songListCached.get((int) CollegeDropout.songPosition).getID());
                            Log.i("sort", "all title sort");
                            break;
                        case 2:
                            cd.songPickedByClick(CollegeDropout.songListCached.get((int) CollegeDropout.songPosition).getID());
                            Log.i("sort", "all album sort");
                            break;
                        case 3:
                            cd.songPickedByClick(CollegeDropout.pickedAlbumSongID.get((int) CollegeDropout.songPosition));
                            Log.i("sort", "album sort");
                            break;
                        case 4:
                            cd.songPickedByClick(CollegeDropout.pickedArtistSongID.get((int) CollegeDropout.songPosition));
                            Log.i("sort", "artists sort");
                            break;
                        case 5:
                            break;
                    }
                }

            }
        } else {
            // With four streams, position 3 moves to 4, which is past the last index 3, so it
            // wraps to 0 and the first entry plays again; either way playSong gets 0, since the id
            // is unused in mode 5.
            lofiSongPosition++;

            if (lofiSongPosition <= lofiList.size() - 1)
            {
                isPlaying = true;
                playSong(0);
            } else
            {
                lofiSongPosition = 0;
                playSong(0);
            }
        }

        Log.i("completed", "hm");
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Audio focus loss codes are negative and gain codes positive, so any loss, even a
        // transient or ducking one, pauses playback, and any gain starts it.
        if (focusChange <= 0) {
            mp.pause();
        } else {
            mp.start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    /**
     * Pauses playback and saves the position for resumeSong. On Android O and later it then swaps
     * the foreground notification for a dismissible one; isPlaying is cleared before that
     * notification is built, so it shows the play icon.
     */
    public void pauseSong() {
        mp.pause();
        isPlaying = false;
        length = mp.getCurrentPosition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground(1);
        }else
        {
            startForeground(1, new Notification());
        }
    }

    /**
     * Restarts playback, seeks back to the position pauseSong saved and, on Android O and later,
     * restores the foreground notification with the pause icon.
     */
    public void resumeSong() {
        mp.start();
        isPlaying = true;
        mp.seekTo(length);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground(0);
        }else
            {
                startForeground(1, new Notification());
        }
    }

    public void setSong(int songIndex) {
        songPosn = songIndex;
    }

    public void setList(ArrayList<Song> theSongs) {
    }

    /**
     * Releases the player's resources; setting the field to null makes a second call do nothing.
     */
    public void stopPlayer() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }


    @Override
    public void onDestroy() {
        stopPlayer();
    }

    public class MusicBinder extends Binder {
        /**
         * Gives a bound client in the same process this service instance, so it can call playSong
         * and the other methods directly.
         */
        MusicServ getService() {
            return MusicServ.this;
        }
    }

    public class LocalBinder extends Binder {
        MusicServ getService() {
            return MusicServ.this;
        }
    }


    /**
     * Raises the volume in steps on a daemon timer thread. 3000 / 250 gives 12 steps of 1/12
     * (about 0.083) every 250 ms, so the volume reaches 1 after about 3 seconds; the timer then
     * cancels itself.
     */
    private void startFadeIn()
    {
        final int FADE_DURATION = 3000;
        final int FADE_INTERVAL = 250;
        final int MAX_VOLUME = 1;
        int numberOfSteps = FADE_DURATION/FADE_INTERVAL;
        float deltaVolume = MAX_VOLUME / (float) numberOfSteps;

        final Timer timer = new Timer(true);
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                fadeInStep(deltaVolume); //do a step of fading in;

                if(volume >= MAX_VOLUME)
                {
                    timer.cancel();
                    timer.purge();
                }
            }
        };

        timer.schedule(timerTask,FADE_INTERVAL,FADE_INTERVAL);
    }

    private void fadeInStep(float deltaVolume)
    {
        // Applies the current volume to both channels and only then raises it, so the first tick
        // applies the starting volume.
        mp.setVolume(volume, volume);
        volume += deltaVolume;
    }

    public void crossFade(){
        startFadeOut();
        mp.stop();
        mp.start();
        startFadeIn();
    }

    /**
     * Mirrors startFadeIn, starting from volume 1 and stepping down by 1/12 every 250 ms. Once the
     * volume is 0 or below, it stops its timer and releases the player with stopPlayer.
     */
    private void startFadeOut()
    {
        volume = 1;
        final int FADE_DURATION = 3000;
        final int FADE_INTERVAL = 250;
        final int MAX_VOLUME = 1;
        int numberOfSteps = FADE_DURATION/FADE_INTERVAL;
        float deltaVolume = MAX_VOLUME / (float) numberOfSteps;

        final Timer timer = new Timer(true);
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                fadeOutStep(deltaVolume); //do a step of fading out;

                if(volume <= 0)
                {
                    timer.cancel();
                    timer.purge();
                    stopPlayer();
                }
            }
        };

        timer.schedule(timerTask,FADE_INTERVAL,FADE_INTERVAL);
    }

    private void fadeOutStep(float deltaVolume)
    {
        mp.setVolume(volume, volume);
        volume -= deltaVolume;
    }

}
