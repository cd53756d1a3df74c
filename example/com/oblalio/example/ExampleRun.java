/*
 * Drives the example game through init and login under Robolectric against a local ApiServer. It
 * prints each result and the fragments the login screen shows. The server's base address goes into
 * the oblalio.api system property for the run and is removed afterwards. Answers posted to the
 * main looper only run when it is idled, so the test idles it until the answer it waits for has
 * been recorded.
 */
package com.oblalio.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * Runs the example game under Robolectric against the server stand-in: init, then login, and
 * prints what came back and which screen opened. Typing into that screen is the player's part.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer("1001", "stub-app-key");
        server.start(0);
        System.setProperty("oblalio.api", server.base());
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            idleUntil(game, "init");
            // If idleUntil gave up, neither map holds "init", and both values print as null.
            System.out.println("[example] init  -> onFinished(" + game.codes.get("init") + ", " + game.answers.get("init") + ")");
            game.login();
            // Login opens its screen by starting an activity; Robolectric records the intent
            // instead of launching it, so the test reads the intent back here.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("[example] login -> opened " + started.getComponent().getShortClassName());
            // Builds the started activity from the intent's class name. asSubclass throws
            // ClassCastException unless that class is a FragmentActivity, which
            // getSupportFragmentManager below needs.
            FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(FragmentActivity.class), started).setup().get();
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                if (page.isVisible()) {
                    System.out.println("[example] login screen shows " + page.getClass().getSimpleName());
                }
            }
        } finally {
            // The finally block stops the server and clears the property even when a step throws,
            // so neither outlives the test.
            server.stop();
            System.clearProperty("oblalio.api");
        }
    }

    /**
     * Polls at most 500 times, idling the main looper and sleeping 20 ms on each pass. That is
     * roughly 10 seconds (500 × 20 ms) plus idle time, after which it returns without error even
     * if the call never answered.
     */
    private static void idleUntil(GameActivity game, String call) throws InterruptedException {
        for (int i = 0; i < 500 && !game.codes.containsKey(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
