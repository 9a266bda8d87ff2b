package com.sellenor.kanyealbums;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

/**
 * Binds to MusicServ and unbinds when destroyed; mBoundService is non-null only between a connect
 * callback and a disconnect callback.
 */
public class Binding extends Activity {

    private MusicServ mBoundService;
    private boolean mShouldUnbind;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Because we have bound to an explicit
            // service that is running in our own process, we can
            // cast its IBinder to a concrete class and directly access it.
            mBoundService = ((MusicServ.MusicBinder)service).getService();
            // Tell the user about this.
            Toast.makeText(Binding.this, "connected",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mBoundService = null;
            Toast.makeText(Binding.this, "disconnected",
                    Toast.LENGTH_SHORT).show();
        }
    };

    void doBindService() {
        // Attempts to establish a connection with the service.  We use an
        // explicit class name because we want a specific service
        // implementation that we know will be running in our own process.
        if (bindService(new Intent(getApplicationContext() ,MusicServ.class),
                mConnection, Context.BIND_AUTO_CREATE)) {
            // Remembered so that unbinding happens only after a successful bind; unbinding a
            // connection that was never bound throws.
            mShouldUnbind = true;
        } else {
            Log.e("MY_APP_TAG", "Error: The requested service doesn't " +
                    "exist, or this client isn't allowed access to it.");
        }
    }

    void doUnbindService() {
        // The guard also makes a second call a no-op.
        if (mShouldUnbind) {
            // Release information about the service's state.
            unbindService(mConnection);
            mShouldUnbind = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding here ties the binding to this activity's lifetime.
        super.onDestroy();
        doUnbindService();
    }
}
