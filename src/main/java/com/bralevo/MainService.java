/*
 * Keeps a static reference to the service from onCreate until onDestroy, so getInstance() returns
 * null whenever no instance is alive. onBind gives out no IBinder.
 */
package com.bralevo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The app's long-running service; getInstance() tells whether it is running. */
public class MainService extends Service {

    private static MainService instance;

    public static MainService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
