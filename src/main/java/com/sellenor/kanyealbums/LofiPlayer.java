package com.sellenor.kanyealbums;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Lofi screen that starts playback on one tap and then fades out the start button and the status
 * text.
 */
public class LofiPlayer extends AppCompatActivity {
    boolean darkMode = true;
    Button start;
    ImageView gif;
    TextView status;
    Timer fadeTimer;

    final CollegeDropout cd = new CollegeDropout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.activity_lofi_player);

        if(savedInstanceState == null) {

            Bundle extra = getIntent().getExtras();
            darkMode = extra.getBoolean("dark");
        }else {
            // onSaveInstanceState keeps the launch extras; a missing value throws on unboxing and
            // is caught, so darkMode keeps its default of true.
            try {
                darkMode = (boolean) savedInstanceState.getSerializable("dark");
            }catch (NullPointerException e){
                Log.e("getSerializableNullExc:", e.toString());
            }
        }

        start = findViewById(R.id.lofiStart);
        gif = findViewById(R.id.lofiGif);
        status = findViewById(R.id.lofiStatus);

        if (!darkMode){
            start.setTextColor(Color.BLACK);
            start.setBackgroundColor(Color.WHITE);
        }

        start.setHapticFeedbackEnabled(true);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                start.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY ,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                // Mode is set to 5 before the pick, so that call runs with lofi mode already in
                // place; the track index is 0.
                CollegeDropout.mode = 5;
                cd.songPickedByClick(0);
                // Removing the listener makes the tap one-shot, so a second tap starts no second
                // playback or timer.
                start.setOnClickListener(null);
                MakeItAesthetic();
                // Fade out the button and the status text
                fadeTimer = new Timer();
                // Starts after 500 ms and ticks every 20 ms. The button loses 0.01 per tick and
                // reaches 0 from 1.0 after about 100 ticks (2 s). The text loses 0.001 per tick
                // and needs about 1000 ticks (20 s). The timer is cancelled once both values are
                // below zero, or when the screen is destroyed. The views change on the UI thread.
                fadeTimer.scheduleAtFixedRate(new TimerTask() {
                    float alpha = start.getAlpha();
                    float alphaText = status.getAlpha();

                    @Override
                    public void run() {
                        if (alpha<0 && alphaText < 0) fadeTimer.cancel();

                            else if (alpha<=0 && alphaText <= 0) ;
                                else {
                                alpha -= 0.01f;
                                alphaText -= 0.001f;
                                runOnUiThread(() -> { start.setAlpha(alpha); status.setAlpha(alphaText); });
                        }
                    }
                }, 500, 20 );


            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fade stops with the screen.
        if (fadeTimer != null) fadeTimer.cancel();
    }

    void MakeItAesthetic(){

        Glide.with(this).load(R.drawable.lofibg1).into(gif);


    }


}
