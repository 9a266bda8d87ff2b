/*
 * Robolectric tests that drive the app the way a user would, through Phone taps, long presses,
 * back presses, notification actions and passing time, and then read the results from the screen
 * text, CollegeDropout's static lists, the MusicServ player's data source and the posted
 * notifications. start runs before every test: it resets MusicServ's static lofi state, fills the
 * media library from stubs/library and launches MainActivity. Song playback is read from
 * notification 2 and lofi playback from notification 3. Several tests depend on the library's
 * fixed contents: seven titles, three albums and three artists.
 */
package com.sellenor.kanyealbums;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellenor.kanyealbums.Services.OnClearFromRecentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

import phone.Phone;

/** What the app does, each from MainActivity's start through the phone's stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The library's seven titles in sorted order; 7! = 5040 orderings is where the shuffle test's
     * one-in-5040 comes from.
     */
    private static final String[] TITLES = {"Alleyway", "Bright Static", "Copper Sky", "Echo Lane", "Harbor", "Morning Light", "Undertow"};
    private Phone phone;
    private MainActivity main;

    @Before
    public void start() throws IOException {
        // Robolectric keeps the app's static fields from test to test; a new process has these.
        MusicServ.lofiList.clear();
        // lofiSongPosition indexes MusicServ.lofiList; a value left over from the wrap test would
        // make the next lofi test start on the wrong stream.
        MusicServ.lofiSongPosition = 0;
        MusicServ.endOfList = false;
        // Relative path, resolved against the working directory the tests run in; the folder holds
        // songs.tsv and the album covers.
        phone = new Phone(new File("stubs/library"));
        // start settles before returning, so the storage permission is already granted and the
        // started services exist.
        main = (MainActivity) phone.start();
    }

    private MediaPlayer player() {
        // phone.service returns null until MusicServ has been started, so calling this before any
        // playback throws NullPointerException.
        return phone.service(MusicServ.class).mp;
    }

    private String playingTitle() {
        // Throws NullPointerException when no song notification is posted; removingTheTask uses
        // phone.notification(2) directly for that reason.
        return phone.notification(2).extras.getString(Notification.EXTRA_TITLE);
    }

    /** The notification names the song whose source the player holds, and it plays. */
    private void assertPlaying(String title) {
        assertEquals(title, playingTitle());
        // Only a song whose title matches checks the data source; the library's titles are unique,
        // so at most one song is compared.
        for (Song song : CollegeDropout.songListCached) {
            if (song.getTitle().equals(title)) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getID());
                assertEquals(DataSource.toDataSource(main, uri), shadowOf(player()).getDataSource());
            }
        }
        assertTrue(player().isPlaying());
    }

    /** Opens the album or artist on this page of the division and plays its first song. */
    private void playFirstOf(int division, int page) throws InterruptedException {
        // First long press opens the album's or artist's own list; the 1000 ms pass lets the pager
        // start its scroll back to page 0.
        longPressPage(division, page);
        phone.pass(1000);
        // A frame drawn after the pager's scroll back to the first song has ended.
        CollegeDropout.viewPager.computeScroll();
        // Second long press, now on the first song's page, plays it.
        phone.longPress(R.id.slideimg);
    }

    private void playPage(int page) {
        // Pages follow TITLES order, so page 0 is Alleyway, 4 Harbor and 5 Morning Light.
        longPressPage(R.id.allSongs, page);
    }

    private void longPressPage(int list, int page) {
        phone.tap(list);
        // No smooth scroll, so the page is current at once; settle then lays it out before
        // longPress looks for the visible slideimg.
        CollegeDropout.viewPager.setCurrentItem(page, false);
        phone.settle();
        phone.longPress(R.id.slideimg);
    }

    /** Opens settings; its full-screen checkbox. */
    private CheckBox fullScreenBox() {
        phone.tap(R.id.settings);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fullCheckBox);
    }

    private void setFullScreen(boolean on) {
        CheckBox box = fullScreenBox();
        // When the box already shows the wanted state, the first click flips it away so that the
        // second click flips it back; the listener runs either way. Example: on=true with the box
        // checked gives two clicks ending checked, and unchecked gives one click.
        if (box.isChecked() == on) box.performClick();
        box.performClick();
    }

    @Test
    public void mainMenuAsksForStorageMakesTheChannelAndStartsTheRecentsService() {
        assertEquals(Arrays.asList("Select", "Library", "All songs", "Albums", "Album division", "Artists", "Lofi", "Dark", "Shuffle"), phone.screen());
        // Phone.launch answers this request by granting the permission, so the library query can
        // run.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel("channel1"));
        assertNotNull(phone.service(OnClearFromRecentService.class));
    }

    @Test
    public void darkSwitchRecoloursTheMenuAndItsExtraTheNextScreens() {
        phone.tap(R.id.darkSwitch);
        // After the switch the menu is white with black text; the next lines check that
        // CollegeDropout, the search screen's status bar and the lofi screen pick up the same
        // mode.
        assertEquals(Color.WHITE, ((ColorDrawable) main.findViewById(R.id.mainRelative).getBackground()).getColor());
        assertEquals(Color.BLACK, ((TextView) main.findViewById(R.id.allSongs)).getCurrentTextColor());
        phone.tap(R.id.allSongs);
        assertEquals(Color.WHITE, ((ColorDrawable) phone.shown(R.id.cdBack).getBackground()).getColor());
        assertEquals(Color.BLACK, ((TextView) phone.shown(R.id.textTitle)).getCurrentTextColor());
        phone.tap(R.id.searchButton);
        assertEquals(Color.WHITE, phone.top().getWindow().getStatusBarColor());
        phone.back();
        phone.back();
        phone.tap(R.id.lofiButton);
        assertEquals(Color.BLACK, ((TextView) phone.shown(R.id.lofiStart)).getCurrentTextColor());
    }

    @Test
    public void shuffleOpensTheNextListInShuffledOrder() {
        phone.tap(R.id.shuffle);
        // The accent colour on the shuffle label shows that shuffle is on.
        assertEquals(ContextCompat.getColor(main, R.color.colorAccent), ((TextView) main.findViewById(R.id.shuffle)).getCurrentTextColor());
        phone.tap(R.id.allSongs);
        // One shuffle in 5040 comes out sorted: open the list again then.
        for (int i = 0; i < 3 && Arrays.equals(TITLES, CollegeDropout.title); i++) {
            phone.back();
            phone.tap(R.id.allSongs);
        }
        assertFalse(Arrays.equals(TITLES, CollegeDropout.title));
        // Sorting a copy and comparing it with TITLES shows the shuffle lost or duplicated no
        // title.
        String[] sorted = CollegeDropout.title.clone();
        Arrays.sort(sorted);
        assertArrayEquals(TITLES, sorted);
        // Album division in shuffled order still gives one page per album.
        for (int i = 0; i < 3; i++) {
            phone.back();
            phone.tap(R.id.albumDivSort);
            assertEquals(3, CollegeDropout.viewPager.getAdapter().getCount());
        }
    }

    @Test
    public void fullScreenSettingSetsOrClearsTheFlagAndCarriesIt() {
        setFullScreen(false);
        // Off means the bit is clear on the menu's window and on the next screen's window.
        assertEquals(0, main.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        phone.tap(R.id.allSongs);
        assertEquals(0, phone.top().getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        phone.back();
        setFullScreen(true);
        assertNotEquals(0, main.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        // A window that carries another flag too, as on some devices, still shows the box checked.
        main.getWindow().addFlags(FLAG_KEEP_SCREEN_ON);
        // Reopening settings reads the window flags, so the box state has to come from the
        // FLAG_FULLSCREEN bit alone, not from the whole flags value.
        assertTrue(fullScreenBox().isChecked());
        phone.tap(R.id.allSongs);
        assertNotEquals(0, phone.top().getWindow().getAttributes().flags & FLAG_FULLSCREEN);
    }

    @Test
    public void allSongsPagesEverySongInTitleOrder() {
        phone.tap(R.id.allSongs);
        assertArrayEquals(TITLES, CollegeDropout.title);
        assertEquals(TITLES.length, CollegeDropout.viewPager.getAdapter().getCount());
        // The first page shows title, artist and album of Alleyway; Night Market has a cover, so
        // the slide image has a drawable.
        assertEquals(Arrays.asList("Alleyway", "The Lanterns", "Night Market"), phone.screen());
        assertNotNull(((ImageView) phone.shown(R.id.slideimg)).getDrawable());
    }

    @Test
    public void albumsOrdersSongsByAlbum() {
        phone.tap(R.id.albumSort);
        // Album order groups 2 Night Market, 3 Open Roads and 2 Signals songs, 7 in all.
        assertArrayEquals(new String[] {"Night Market", "Night Market", "Open Roads", "Open Roads", "Open Roads", "Signals", "Signals"}, CollegeDropout.album);
        assertEquals(Arrays.asList("Copper Sky", "Night Market", "The Lanterns"), phone.screen());
    }

    @Test
    public void albumDivisionPagesAlbumsListsOneAndPlaysItsSong() {
        phone.tap(R.id.albumDivSort);
        // Rotation recreates the screen from its saved state; the three album pages have to
        // survive it.
        phone.rotate();
        assertEquals(3, CollegeDropout.viewPager.getAdapter().getCount());
        assertEquals(Arrays.asList("Night Market", "The Lanterns"), phone.screen());
        phone.longPress(R.id.slideimg);
        // Night Market's songs in album order; opening the album shrinks the pager to those two
        // pages.
        assertEquals(Arrays.asList("Copper Sky", "Alleyway"), CollegeDropout.pickedAlbumSongName);
        assertEquals(2, CollegeDropout.viewPager.getAdapter().getCount());
        // The neighbouring page is rebuilt too: it shows the album's second song.
        CollegeDropout.viewPager.setCurrentItem(1, false);
        phone.settle();
        assertEquals(Arrays.asList("Alleyway", "The Lanterns"), phone.screen());
        CollegeDropout.viewPager.setCurrentItem(0, false);
        phone.settle();
        assertEquals(Arrays.asList("Copper Sky", "The Lanterns"), phone.screen());
        // On a picked album's list a long press plays the song instead of opening a list.
        phone.longPress(R.id.slideimg);
        assertEquals("Copper Sky", playingTitle());
        assertTrue(player().isPlaying());
    }

    @Test
    public void artistsPagesArtistsListsOneAndPlaysItsSong() {
        phone.tap(R.id.artistButton);
        assertEquals(3, CollegeDropout.viewPager.getAdapter().getCount());
        // An artist page shows only the artist's name.
        assertEquals(Arrays.asList("Kiro Sato"), phone.screen());
        phone.longPress(R.id.slideimg);
        assertEquals(Arrays.asList("Bright Static", "Echo Lane"), CollegeDropout.pickedArtistSongName);
        assertEquals(2, CollegeDropout.viewPager.getAdapter().getCount());
        phone.longPress(R.id.slideimg);
        assertEquals("Bright Static", playingTitle());
        assertTrue(player().isPlaying());
    }

    @Test
    public void longPressPlaysTheSongAndPostsItsNotification() {
        playPage(0);
        assertPlaying("Alleyway");
        // Title is the song and text the artist; the three actions are previous (0), play/pause
        // (1) and next (2), as the action tests use them.
        Notification notification = phone.notification(2);
        assertEquals("The Lanterns", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
        assertEquals(3, notification.actions.length);
        // Set only for a service in the foreground, so MusicServ was promoted while playing.
        assertNotEquals(0, notification.flags & Notification.FLAG_FOREGROUND_SERVICE);
        // Signals has no cover: the notification comes without one.
        phone.back();
        playPage(1);
        assertPlaying("Bright Static");
        assertNull(phone.notification(2).getLargeIcon());
        // A song whose file is gone does not play, and the service plays the next one asked for.
        phone.back();
        // Page 2 is Copper Sky; registering an exception for its source makes setDataSource throw,
        // so the player stays stopped.
        Uri gone = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, CollegeDropout.id[2]);
        ShadowMediaPlayer.addException(DataSource.toDataSource(main, gone), new FileNotFoundException());
        playPage(2);
        assertFalse(player().isPlaying());
        phone.back();
        playPage(3);
        // After the failure the next request still plays, so the failed song leaves the service
        // usable.
        assertPlaying("Echo Lane");
    }

    @Test
    public void notificationActionsPauseResumeGoForwardAndBack() throws Exception {
        playPage(0);
        phone.press(phone.notification(2), 1);
        assertFalse(player().isPlaying());
        // While paused the notification is no longer ongoing, so the user can swipe it away.
        assertEquals(0, phone.notification(2).flags & Notification.FLAG_ONGOING_EVENT);
        phone.press(phone.notification(2), 1);
        assertTrue(player().isPlaying());
        phone.press(phone.notification(2), 2);
        assertEquals("Bright Static", playingTitle());
        // Previous from Bright Static returns to Alleyway and keeps playing.
        phone.press(phone.notification(2), 0);
        assertEquals("Alleyway", playingTitle());
        assertTrue(player().isPlaying());
    }

    @Test
    public void aCompletedSongIsFollowedByTheNextAndThePagerFollows() throws Exception {
        playPage(0);
        // 171 s outlasts Alleyway's length from songs.tsv, so its completion fires and playback
        // moves to the next title.
        phone.pass(171_000);
        assertEquals("Bright Static", playingTitle());
        assertEquals(1, CollegeDropout.viewPager.getCurrentItem());
        // Finishing the scroll draws page 1, whose texts show the new song instead of the old
        // page.
        CollegeDropout.viewPager.computeScroll();
        assertEquals(Arrays.asList("Bright Static", "Kiro Sato", "Signals"), phone.screen());
        assertTrue(player().isPlaying());
    }

    @Test
    public void searchListsMatchingTitlesAndPlaysTheTappedOne() throws Exception {
        phone.tap(R.id.allSongs);
        phone.tap(R.id.searchButton);
        LaunchSearch launch = (LaunchSearch) phone.top();
        // The search screen is handed the dark and full-screen flags from the list that opened it.
        assertTrue(launch.darkMode && launch.fullScreen);
        // Matching ignores case: "ER" matches Copper Sky and Undertow and none of the other five
        // titles.
        phone.search("ER");
        assertEquals(Arrays.asList("Copper Sky", "Undertow"), phone.screen());
        ListView list = ((ListActivity) phone.top()).getListView();
        // Position 1 of the result list is Undertow.
        list.performItemClick(list.getChildAt(1), 1, 1);
        phone.settle();
        assertEquals("Undertow", playingTitle());
        assertTrue(player().isPlaying());
    }

    @Test
    public void lofiPlaysTheFirstStreamAtItsOffsetWithPlayPauseAndBackCloses() throws Exception {
        phone.tap(R.id.lofiButton);
        LofiPlayer lofi = (LofiPlayer) phone.top();
        phone.tap(R.id.lofiStart);
        // The fade changes the views on the main thread only: nothing moves while it is busy.
        Thread.sleep(1000);
        // Real time passed while the main looper stood still, so the fade posted to it has not run
        // yet and alpha is still 1.
        assertEquals(1, lofi.start.getAlpha(), 0);
        phone.pass(1500);
        LofiList first = MusicServ.lofiList.get(0);
        assertEquals(DataSource.toDataSource(main, Uri.parse(first.getUrl())), shadowOf(player()).getDataSource());
        // The player was moved to the stream's seekTo offset instead of starting at 0.
        assertTrue(player().getCurrentPosition() >= first.getSeekTo());
        assertEquals(first.getTitle(), MusicServ.currentTitle);
        assertTrue(lofi.start.getAlpha() < 1 && lofi.status.getAlpha() < 1);
        assertNotNull(lofi.gif.getDrawable());
        // The lofi notification (id 3) carries a single play/pause action.
        assertEquals(1, phone.notification(3).actions.length);
        phone.press(phone.notification(3), 0);
        assertFalse(player().isPlaying());
        phone.press(phone.notification(3), 0);
        assertTrue(player().isPlaying());
        // Back from lofi lands on CollegeDropout, and its cdBack view leads to the menu.
        phone.back();
        assertTrue(phone.top() instanceof CollegeDropout);
        phone.tap(R.id.cdBack);
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void pauseRemembersLastActivityModeAndPage() {
        phone.tap(R.id.albumSort);
        // Opening search pauses CollegeDropout, which writes its class, mode 2 for album sort and
        // the pager position to preferences "X".
        phone.tap(R.id.searchButton);
        SharedPreferences prefs = main.getSharedPreferences("X", Context.MODE_PRIVATE);
        assertEquals(CollegeDropout.class.getName(), prefs.getString("lastActivity", null));
        assertEquals(2, prefs.getInt("mode", -1));
        assertEquals(SlideAdapter.tempPos, prefs.getInt("position", -1));
    }

    @Test
    public void removingTheTaskOrClosingTheMenuClearsTheNotification() {
        playPage(0);
        // MusicServ is still running, so onTaskRemoved reaches OnClearFromRecentService, which
        // cancels every notification.
        phone.removeTask();
        assertNull(phone.notification(2));
        phone.back();
        playPage(0);
        assertNotNull(phone.notification(2));
        phone.back();
        // Finishing the menu clears the notification too, without the task being removed.
        main.finish();
        phone.settle();
        assertNull(phone.notification(2));
    }

    @Test
    public void withAnotherListShownNextPreviousAndTheEndGoThroughThePlayingList() throws Exception {
        // The second artist's songs are Morning Light, Harbor and Undertow, in that order.
        playFirstOf(R.id.artistButton, 1);
        assertPlaying("Morning Light");
        phone.back();
        // Showing the album list must not change what next and previous step through.
        phone.tap(R.id.albumSort);
        phone.press(phone.notification(2), 2);
        assertPlaying("Harbor");
        phone.press(phone.notification(2), 2);
        assertPlaying("Undertow");
        // Undertow is the artist's last song, so next has no intent.
        assertNull(phone.notification(2).actions[2].actionIntent);
        phone.press(phone.notification(2), 0);
        assertPlaying("Harbor");
        // 181 s outlasts Harbor, 211 s outlasts Undertow; completing the last song stops playback
        // instead of wrapping.
        phone.pass(181_000);
        assertPlaying("Undertow");
        phone.pass(211_000);
        assertFalse(player().isPlaying());
    }

    // The rules that the above rests on.

    @Test
    public void theLibraryAnAlbumOrAnArtistPlaysOnWhileAnotherListIsShown() throws Exception {
        // Each block starts a list playing, opens another list without playing from it, and checks
        // that next, previous and completion stay in the playing list. Here page 4 plays Harbor
        // from the library, and next reaches Morning Light, its library neighbour.
        playPage(4);
        phone.back();
        phone.tap(R.id.artistButton);
        phone.longPress(R.id.slideimg);
        phone.press(phone.notification(2), 2);
        assertPlaying("Morning Light");
        assertNotNull(phone.notification(2).actions[2].actionIntent);
        phone.press(phone.notification(2), 0);
        assertPlaying("Harbor");
        phone.pass(181_000);
        assertPlaying("Morning Light");
        phone.pass(201_000);
        assertPlaying("Undertow");
        phone.pass(211_000);
        assertFalse(player().isPlaying());
        phone.back();
        // Album page 1 is Open Roads, whose songs run Morning Light, Harbor, Undertow; next and
        // previous follow that order even with all songs shown.
        playFirstOf(R.id.albumDivSort, 1);
        phone.back();
        phone.tap(R.id.allSongs);
        phone.press(phone.notification(2), 2);
        assertPlaying("Harbor");
        assertNotNull(phone.notification(2).actions[2].actionIntent);
        phone.press(phone.notification(2), 0);
        assertPlaying("Morning Light");
        phone.back();
        playFirstOf(R.id.albumDivSort, 1);
        phone.back();
        phone.tap(R.id.albumDivSort);
        // Completions alone walk the album to its end while the album division is shown.
        phone.pass(201_000);
        assertPlaying("Harbor");
        phone.pass(181_000);
        assertPlaying("Undertow");
        phone.pass(211_000);
        assertFalse(player().isPlaying());
        phone.back();
        playFirstOf(R.id.artistButton, 1);
        phone.back();
        phone.tap(R.id.artistButton);
        // Opening the first artist's list without playing from it keeps Open Roads playing, and
        // next still has an intent.
        phone.longPress(R.id.slideimg);
        assertNotNull(phone.notification(2).actions[2].actionIntent);
        phone.pass(201_000);
        assertPlaying("Harbor");
        phone.press(phone.notification(2), 2);
        assertPlaying("Undertow");
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheList() throws Exception {
        playPage(0);
        // Alleyway is the first title, so previous has no intent.
        assertNull(phone.notification(2).actions[0].actionIntent);
        phone.back();
        playPage(5);
        assertNotNull(phone.notification(2).actions[2].actionIntent);
        // 201 s outlasts Morning Light, so Undertow, the last title, follows: previous set, next
        // empty.
        phone.pass(201_000);
        assertEquals("Undertow", playingTitle());
        assertNotNull(phone.notification(2).actions[0].actionIntent);
        assertNull(phone.notification(2).actions[2].actionIntent);
        phone.pass(211_000);
        assertFalse(player().isPlaying());
    }

    @Test
    public void aPickedAlbumPlaysOnToItsLastSongAndStops() throws Exception {
        phone.tap(R.id.albumDivSort);
        // Opens Night Market, then plays its first song, Copper Sky.
        phone.longPress(R.id.slideimg);
        phone.longPress(R.id.slideimg);
        // 191 s outlasts Copper Sky; Alleyway is the album's last song, so next is empty and its
        // completion stops playback.
        phone.pass(191_000);
        assertEquals("Alleyway", playingTitle());
        assertNull(phone.notification(2).actions[2].actionIntent);
        phone.pass(171_000);
        assertFalse(player().isPlaying());
    }

    @Test
    public void resumeContinuesWherePauseStopped() throws Exception {
        playPage(0);
        phone.pass(30_000);
        phone.press(phone.notification(2), 1);
        // Ten paused seconds later the position is unchanged, so resuming continues from the
        // paused point and not from 0.
        int at = player().getCurrentPosition();
        phone.pass(10_000);
        phone.press(phone.notification(2), 1);
        assertEquals(at, player().getCurrentPosition());
        assertTrue(at >= 30_000);
    }

    @Test
    public void searchWithoutMatchListsNothingAndLaunchSearchClosesByButtonOrBack() throws Exception {
        phone.tap(R.id.allSongs);
        phone.tap(R.id.searchButton);
        // searchFinish and back each close LaunchSearch and return to the list.
        phone.tap(R.id.searchFinish);
        assertTrue(phone.top() instanceof CollegeDropout);
        phone.tap(R.id.searchButton);
        phone.back();
        assertTrue(phone.top() instanceof CollegeDropout);
        phone.tap(R.id.searchButton);
        phone.search("zzz");
        // A query matching no title leaves the list empty instead of failing.
        assertEquals(0, ((ListActivity) phone.top()).getListAdapter().getCount());
    }

    @Test
    public void lofiPlaysTheNextStreamAndWrapsAfterTheLast() throws Exception {
        phone.tap(R.id.lofiButton);
        phone.tap(R.id.lofiStart);
        // One stream length plus a second completes the first stream, so position 1's stream is
        // loaded.
        phone.pass(Phone.STREAM_LENGTH_MS + 1000);
        assertEquals(1, MusicServ.lofiSongPosition);
        assertEquals(DataSource.toDataSource(main, Uri.parse(MusicServ.lofiList.get(1).getUrl())), shadowOf(player()).getDataSource());
        // Jumping to the last index checks the wrap without playing every stream: completing it
        // returns to 0 and keeps playing.
        MusicServ.lofiSongPosition = MusicServ.lofiList.size() - 1;
        phone.pass(Phone.STREAM_LENGTH_MS + 1000);
        assertEquals(0, MusicServ.lofiSongPosition);
        assertEquals(DataSource.toDataSource(main, Uri.parse(MusicServ.lofiList.get(0).getUrl())), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
    }
}
