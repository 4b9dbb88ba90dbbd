package com.bralevo.newcontact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Started by the splash; nothing in the app asks more of it, so it ends its start at once. */
public class ContactService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
