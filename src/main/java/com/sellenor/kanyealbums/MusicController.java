package com.sellenor.kanyealbums;

import android.content.Context;
import android.widget.MediaController;

/**
 * A MediaController whose only change is that hide does nothing.
 */
public class MusicController extends MediaController {


    public MusicController(Context c){
        super(c);
    }

    // Keeps the controller from hiding itself
    @Override
    public void hide(){}
}
