package com.ntsshop.tts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Starts the server stand-in with its data fresh, and waits for the app's answers to come in. */
public final class TestServer {

    public static void start() throws Exception {
        ShopServer.start();
        ShopServer.reset();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
