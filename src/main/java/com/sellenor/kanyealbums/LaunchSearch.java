/*
 * Shows a search screen and opens the system search UI as soon as it is created. The "dark" and
 * "full" flags come from the launch extras on first start, or from the saved state after
 * recreation, which onSaveInstanceState fills with those same extras. The full flag sets or clears
 * the window's fullscreen flag, and light mode turns the status bar white. The close button and
 * the back key both finish the activity.
 */
package com.sellenor.kanyealbums;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class LaunchSearch extends AppCompatActivity {

    boolean darkMode = false;
    boolean fullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_search);

        // A null bundle means a first launch, so the flags are read from the intent; otherwise the
        // activity is being recreated and the saved bundle is used.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            darkMode = extras.getBoolean("dark");
            fullScreen = extras.getBoolean("full");
        }
        else {
            // onSaveInstanceState keeps the launch extras. On restore, unboxing a missing entry
            // throws NullPointerException, which is caught so both flags keep their false defaults.
            try {
                darkMode = (boolean) savedInstanceState.getSerializable("dark");
                fullScreen = (boolean) savedInstanceState.getSerializable("full");
            }catch (NullPointerException e){
                Log.i("getSerializableNullExc:", e.toString());
            }

        }

        Log.i("fullscreen", Boolean.toString(fullScreen) );

        // The flag is always either set or cleared, so the window matches the launch choice
        // whichever theme default applies.
        if (!fullScreen)  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN );

        }

        ImageButton imageButton = findViewById(R.id.searchFinish);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchSearch.this.finish();
            }
        });

        // Only light mode changes the status bar; in dark mode the theme's colour stays.
        if (!darkMode){
            getWindow().setStatusBarColor(Color.WHITE);

        }

        // Opening search from onCreate means the search UI appears at once, without a key press.
        onSearchRequested();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copying the launch extras lets a recreated instance read "dark" and "full" under the
        // same keys as on first launch.
        outState.putAll(getIntent().getExtras());
    }

    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        // No initial query, no preselected text, an empty app-data bundle and globalSearch false,
        // so this activity's own search setup is used.
        startSearch(null, false, appData, false);
        return true;
    }


    @Override
    public boolean onKeyDown(int key, KeyEvent event) { //Handle the back button

        // Back finishes the activity, and the key is still passed on to the superclass afterwards.
        if (key == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(key, event);
    }

}
