package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN, not part of the app: the phone around the app while Robolectric runs it.
 * <ul>
 * <li>The media library: fills Robolectric's media provider from a folder holding songs.tsv
 * (title, artist, album, length in seconds, tab-separated) and optional covers named after their
 * album (ALBUM.png or ALBUM.jpg), served at content://media/external/audio/albumart/ALBUM_ID.</li>
 * <li>Audio output: Robolectric's ShadowMediaPlayer is told each song's length; any other source
 * is taken for a network stream of {@link #STREAM_LENGTH_MS} and is never fetched.</li>
 * <li>The system's part: it opens the activities the app starts, creates each started service
 * once and delivers its startService intents, hands a service's binder to bindService, delivers
 * notification actions to their receiver, sends a typed query as the search dialog does, makes
 * the top screen again from its saved state when the phone is turned, and removes the app's task
 * from recents.</li>
 * </ul>
 */
public class Phone {
    public static final int STREAM_LENGTH_MS = 20 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final LinkedList<ActivityController<? extends Activity>> activities = new LinkedList<>();
    private final Map<ComponentName, Service> services = new HashMap<>();
    private int startId;

    public Phone(File library) throws IOException {
        ContentResolver resolver = app.getContentResolver();
        Map<String, Long> albums = new HashMap<>();
        Map<String, Long> artists = new HashMap<>();
        Map<DataSource, ShadowMediaPlayer.MediaInfo> lengths = new HashMap<>();
        for (String line : Files.readAllLines(new File(library, "songs.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] field = line.split("\t");
            if (field.length < 4) continue;
            long albumId = albums.computeIfAbsent(field[2], name -> albums.size() + 1L);
            long artistId = artists.computeIfAbsent(field[1], name -> artists.size() + 1L);
            int lengthMs = Integer.parseInt(field[3].trim()) * 1000;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, field[0]);
            values.put(MediaStore.Audio.Media.ARTIST, field[1]);
            values.put(MediaStore.Audio.Media.ALBUM, field[2]);
            values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
            values.put(MediaStore.Audio.Media.ARTIST_ID, artistId);
            values.put(MediaStore.Audio.Media.DURATION, lengthMs);
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            long id = ContentUris.parseId(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
            Uri song = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            lengths.put(DataSource.toDataSource(app, song), new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
            for (String type : new String[] {".png", ".jpg"}) {
                File cover = new File(library, field[2] + type);
                if (cover.isFile()) {
                    Uri art = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                    shadowOf(resolver).registerInputStreamSupplier(art, () -> open(cover));
                }
            }
        }
        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(STREAM_LENGTH_MS, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> lengths.getOrDefault(source, stream));
    }

    private static FileInputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user taps the app's icon: the launcher intent opens its activity; the user allows what it asks. */
    public Activity start() {
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return top();
    }

    /** The running instance of a service that the app started, or null. */
    public <T extends Service> T service(Class<T> type) {
        return type.cast(services.get(new ComponentName(app, type)));
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.getFirst().get();
    }

    /** The view with this id that shows on the top screen (the current page of a pager). */
    public View shown(int id) {
        for (View view : visible()) {
            if (view.getId() == id) return view;
        }
        return null;
    }

    public void tap(int id) {
        shown(id).performClick();
        settle();
    }

    public void longPress(int id) {
        shown(id).performLongClick();
        settle();
    }

    /** The user turns the phone: the top screen is made again from the state it saved. */
    public void rotate() {
        activities.getFirst().recreate();
        settle();
    }

    public void back() {
        Activity activity = top();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Lets time pass: the main looper's clock, and a little real time for the app's own timer threads. */
    public void pass(long ms) throws InterruptedException {
        Thread.sleep(Math.min(ms, 1500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** The search dialog's part: the query goes to the default searchable of the top activity. */
    public void search(String query) throws PackageManager.NameNotFoundException {
        String searchable = app.getPackageManager()
                .getActivityInfo(top().getComponentName(), PackageManager.GET_META_DATA)
                .metaData.getString("android.app.default_searchable");
        if (searchable.startsWith(".")) searchable = app.getPackageName() + searchable;
        launch(new Intent(Intent.ACTION_SEARCH).setClassName(app, searchable)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(SearchManager.QUERY, query));
        settle();
    }

    /** A posted notification of this app, or null. */
    public Notification notification(int id) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(id);
    }

    /** The user presses a notification's action: its PendingIntent reaches its component. */
    public void press(Notification notification, int action) throws ReflectiveOperationException {
        PendingIntent pending = notification.actions[action].actionIntent;
        ShadowPendingIntent shadow = shadowOf(pending);
        Intent intent = shadow.getSavedIntent();
        if (shadow.isBroadcast()) {
            ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                    .getDeclaredConstructor().newInstance()).onReceive(app, intent);
        } else if (shadow.isActivity()) {
            launch(intent);
        } else {
            app.startService(intent);
        }
        settle();
    }

    /** The user swipes the app's task out of recents. */
    public void removeTask() {
        for (Service service : services.values()) {
            if (!shadowOf(service).isStoppedBySelf()) service.onTaskRemoved(new Intent());
        }
        settle();
    }

    /** The texts of the visible views of the top screen, in layout order. */
    public List<String> screen() {
        List<String> texts = new ArrayList<>();
        for (View view : visible()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Draws the top screen into a PNG file. */
    public void picture(File png) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The views of the top screen that show on it, in layout order. */
    private List<View> visible() {
        List<View> found = new ArrayList<>();
        collect(top().getWindow().getDecorView(), found);
        found.removeIf(view -> !view.isShown() || !view.getGlobalVisibleRect(new Rect()));
        return found;
    }

    private static void collect(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Runs what is due, then hands on what the app asked of the system, until nothing is left. */
    public void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = deliverServices();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                launch(intent);
                changed = true;
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                if (controller.get().isFinishing()) {
                    boolean wasTop = controller == activities.getFirst();
                    activities.remove(controller);
                    controller.pause().stop().destroy();
                    if (wasTop && !activities.isEmpty()) activities.getFirst().resume();
                    changed = true;
                }
            }
        }
    }

    private void launch(Intent intent) {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // The system's permission dialog: the user allows what the app asks.
            shadowOf(app).grantPermissions(intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
            return;
        }
        if (!activities.isEmpty()) activities.getFirst().pause();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            activities.addFirst(controller);
            // The services it starts in onCreate exist before it binds to them in onStart.
            deliverServices();
            controller.start().postCreate(null).resume().visible();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean deliverServices() {
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service(intent).onStartCommand(intent, 0, ++startId);
            any = true;
        }
        return any;
    }

    private Service service(Intent intent) {
        ComponentName name = intent.getComponent();
        Service service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent().setComponent(name), name, service.onBind(intent));
        }
        return service;
    }
}
