/*
 * Receives broadcasts with the actions "previous", "play" and "next" and forwards each to a track
 * method of a CollegeDropout instance that the receiver creates for itself. "play" toggles: it
 * pauses when MusicServ.isPlaying is set and plays otherwise.
 */
package com.sellenor.kanyealbums.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sellenor.kanyealbums.CollegeDropout;
import com.sellenor.kanyealbums.MusicServ;

public class NotificationActionService extends BroadcastReceiver {
    final CollegeDropout cd = new CollegeDropout();
    public static boolean isPlaying = true;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action matches no case and does nothing.
        switch (intent.getAction()) {
            case "previous":
                cd.onTrackPrevious();
                // Only the "previous" action clears this shared MusicServ flag; "next" leaves it
                // unchanged.
                MusicServ.endOfList = false;
                break;
            case "play":
                if (MusicServ.isPlaying){
                    Log.e("pause", "Pause");
                    cd.onTrackPause();
                }
                else{
                    cd.onTrackPlay();
                }
                break;
            case "next":
                cd.onTrackNext();
                break;
        }
    }


}
