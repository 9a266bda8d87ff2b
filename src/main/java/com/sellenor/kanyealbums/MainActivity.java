/*
 * Main menu that keeps three choices (dark mode, fullscreen and shuffle) and passes them as
 * "dark", "full" and "shuffle" extras to a CollegeDropout screen, together with a "flag" string
 * naming the listing. Before each start, the static mode field is set to a number that pairs with
 * that flag. onCreate asks for storage read permission, forces fullscreen, and wires the menu
 * entries, the shuffle toggle, the dark switch and a settings popup with a fullscreen checkbox. On
 * Android O and later it also creates the "channel1" notification channel and starts
 * OnClearFromRecentService. onDestroy cancels all notifications on those same versions.
 */
package com.sellenor.kanyealbums;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sellenor.kanyealbums.Services.OnClearFromRecentService;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so the last intent built for each listing outlives this activity instance;
     * lofiIntent is also reused by later lofi clicks.
     */
    public static Intent intentAlbum, intentAllTitle, intentAllAlbum, intentArtists, lofiIntent;
    static Bundle appData;
    /**
     * Defaults are true so that they match the switch checked in onCreate and the fullscreen flag
     * set there.
     */
    boolean darkModeBool = true;
    boolean fullScreenBool = true;
    private boolean shuffleBool = false;
    /**
     * 1 all songs, 2 albumSort, 3 albumDivSort, 4 artistDivSort, 5 lofi, each set just before the
     * matching start.
     */
    public static int mode;

    /**
     * A plain instance made with new, not the started screen; here it only holds the notification
     * manager from createChannel.
     */
    final CollegeDropout cd = new CollegeDropout();

    static SearchManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fullscreen flag is set here regardless of any earlier state, which is why
        // fullScreenBool starts as true.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );

        // The permission request runs before any listing can be opened from this screen.
        AskForPermission();

        TextView allSongs = findViewById(R.id.allSongs);
        allSongs.setHapticFeedbackEnabled(true);
        allSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSongs.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY ,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

                StartAllSongs();

            }
        });

        TextView albumSort = findViewById(R.id.albumSort);
        albumSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumSort.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY ,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

                StartAllAlbum();

            }
        });

        TextView albumDivSort = findViewById(R.id.albumDivSort);
        albumDivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumDivSort.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY ,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                StartAlbumDivision();
            }
        });


        TextView artistButton = findViewById(R.id.artistButton);
        artistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artistButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY ,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                // Built inline with the same extras as the helper methods, under flag
                // "artistDivSort" and mode 4.
                intentArtists = new Intent(MainActivity.this, CollegeDropout.class)
                        .putExtra("shuffle", shuffleBool);
                mode = 4;
                intentArtists.putExtra("flag", "artistDivSort");
                intentArtists.putExtra("dark", darkModeBool);
                intentArtists.putExtra("full", fullScreenBool);
                startActivity(intentArtists);
                MainActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        TextView lofiButton = findViewById(R.id.lofiButton);
        lofiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lofiButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY ,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                // The intent is created once and then reused; putExtra overwrites the "flag",
                // "dark" and "full" keys, so each start carries the current values. No "shuffle"
                // extra is added and no fade transition is applied here.
                if (lofiIntent == null)
                    lofiIntent = new Intent(MainActivity.this, CollegeDropout.class);

                mode = 5;
                // The static mode is set both here and on CollegeDropout itself, both to 5.
                CollegeDropout.mode = 5;
                lofiIntent.putExtra("flag", "test");
                lofiIntent.putExtra("dark", darkModeBool);
                lofiIntent.putExtra("full", fullScreenBool);
                startActivity(lofiIntent);


            }
        });


        Switch darkSwitch = findViewById(R.id.darkSwitch);
        RelativeLayout mainLayout = findViewById(R.id.mainRelative);
        View divider = findViewById(R.id.divider);
        TextView allText = findViewById(R.id.allText);
        TextView selectText = findViewById(R.id.SelectText);
        ImageButton settings = findViewById(R.id.settings);
        TextView shuffle = findViewById(R.id.shuffle);

        // Each tap flips shuffleBool; the value is only read when the next listing intent is
        // built.
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shuffleBool){
                    shuffle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    shuffleBool = true;
                }
                else {
                    // When turning shuffle off, the text returns to the plain colour of the
                    // current theme instead of the accent colour.
                    if (darkModeBool) shuffle.setTextColor(Color.WHITE);
                    else shuffle.setTextColor(Color.BLACK);
                    shuffleBool = false;
                }
            }
        });


        //Dark Switch handler
        darkSwitch.setChecked(true);
        darkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each branch restyles every menu view and the status bar for one theme, and
                // records the choice in darkModeBool for later intents and the popup.
                if (isChecked){
                    darkModeBool = true;
                    mainLayout.setBackgroundResource(R.color.totalBlack);
                    allSongs.setTextColor(Color.WHITE);
                    allSongs.setBackgroundResource(R.drawable.imageborderwhite);
                    albumSort.setTextColor(Color.WHITE);
                    albumSort.setBackgroundResource(R.drawable.imageborderwhite);
                    albumDivSort.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                    artistButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                    lofiButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    divider.setBackgroundColor(Color.WHITE);
                    allText.setTextColor(Color.WHITE);
                    selectText.setTextColor(Color.WHITE);
                    settings.setBackgroundColor(Color.BLACK);
                    settings.setImageResource(R.drawable.ic_baseline_settings_24);
                    // The shuffle text is only recoloured while shuffle is off, so an active
                    // shuffle keeps its accent colour across theme changes.
                    if (shuffleBool == false)
                        shuffle.setTextColor(Color.WHITE);

                    // setStatusBarColor needs API 21, which the TargetApi annotation on this
                    // method declares.
                    getWindow().setStatusBarColor(Color.BLACK);


                }

                else {
                    darkModeBool = false;
                    mainLayout.setBackgroundResource(R.color.totalWhite);
                    allSongs.setTextColor(Color.BLACK);
                    allSongs.setBackgroundResource(R.drawable.imageborder);
                    albumSort.setBackgroundResource(R.drawable.imageborder);
                    albumSort.setTextColor(Color.BLACK);
                    albumDivSort.setTextColor(Color.BLACK);
                    artistButton.setTextColor(Color.BLACK);
                    lofiButton.setTextColor(Color.BLACK);
                    divider.setBackgroundColor(Color.BLACK);
                    allText.setTextColor(Color.BLACK);
                    selectText.setTextColor(Color.BLACK);
                    if (shuffleBool == false)
                        shuffle.setTextColor(Color.BLACK);
                    settings.setBackgroundColor(Color.WHITE);
                    settings.setImageResource(R.drawable.ic_baseline_settings_dark);

                    getWindow().setStatusBarColor(Color.WHITE);

                }

            }
        });


        //Settings
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup view is inflated on each tap, so its colours and checkbox state
                // always reflect the current settings.
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.popup_settings, null);
                // Fixed size of 320 by 150 pixels; the last argument makes the popup focusable.
                final PopupWindow popupWindow = new PopupWindow(popupView, 320,150,true);

                // Anchored to the bottom of the window, shifted 80 pixels along x.
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 80, 0);
                final CheckBox fullScreenCheckBox = popupView.findViewById(R.id.fullCheckBox);

                 // The box starts checked when the window's flags hold FLAG_FULLSCREEN, whatever
                 // other flags it carries.
                 if ((MainActivity.this.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) fullScreenCheckBox.setChecked(true);
                 else fullScreenCheckBox.setChecked(false);

                // The popup layout's default look is used in dark mode and is only repainted for
                // light mode.
                if (!darkModeBool) {
                    fullScreenCheckBox.setTextColor(Color.BLACK);
                    popupView.setBackgroundColor(Color.WHITE);
                }

                // The checkbox was set before this listener was attached, so only user taps reach
                // it. Each change updates the window flag and fullScreenBool, which the next
                // listing intent sends as "full".
                fullScreenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {

                            MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            fullScreenBool = false;
                        }
                        else{
                            MainActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN );
                            fullScreenBool = true;
                        }
                    }
                });

            }
        });

        // Notification channels only exist from Android O, so the channel and the service start
        // are limited to those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));

        }

    }


    /**
     * Below Android M the permission is granted at install, so only newer versions check it and
     * ask at runtime with request code 1.
     */
    void AskForPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }
    }


    /**
     * The channel has id "channel1" and low importance; the manager is kept on cd so it can be
     * reached again in onDestroy.
     */
    void  createChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel("channel1", "Playing music notification", NotificationManager.IMPORTANCE_LOW);

            cd.notificationManager = getSystemService(NotificationManager.class);

            if (cd.notificationManager != null) {
                cd.notificationManager.createNotificationChannel(channel);
            }
        }
    }


    /**
     * Sends all four extras with flag "all" and mode 1, then fades into the new screen.
     */
    void StartAllSongs(){
        intentAllTitle = new Intent(MainActivity.this, CollegeDropout.class);
        intentAllTitle.putExtra("flag", "all");
        intentAllTitle.putExtra("dark", darkModeBool);
        intentAllTitle.putExtra("full", fullScreenBool);
        intentAllTitle.putExtra("shuffle", shuffleBool);
        mode = 1;
        startActivity(intentAllTitle);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    void StartAllAlbum(){
        // Same pattern as StartAllSongs, with flag "albumSort" and mode 2.
        intentAllAlbum = new Intent(MainActivity.this, CollegeDropout.class)
                .putExtra("shuffle", shuffleBool);
        mode = 2;
        intentAllAlbum.putExtra("flag", "albumSort");
        intentAllAlbum.putExtra("dark", darkModeBool);
        intentAllAlbum.putExtra("full", fullScreenBool);

        startActivity(intentAllAlbum);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    void StartAlbumDivision(){
        // Same pattern again, with flag "albumDivSort" and mode 3.
        intentAlbum = new Intent(MainActivity.this, CollegeDropout.class)
                .putExtra("shuffle", shuffleBool);
        mode = 3;
        intentAlbum.putExtra("flag", "albumDivSort");
        intentAlbum.putExtra("dark", darkModeBool);
        intentAlbum.putExtra("full", fullScreenBool);
        startActivity(intentAlbum);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The version check matches the one in onCreate, because the notification manager is only
        // assigned in createChannel on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) cd.notificationManager.cancelAll();
    }
}
