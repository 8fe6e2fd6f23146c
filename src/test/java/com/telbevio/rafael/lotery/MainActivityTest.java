/*
 * Tests the splash screen that the launcher intent opens. It shows the app name in a title that
 * starts hidden, and after a countdown it starts Selector and finishes. The second test shows the
 * countdown is held while the activity is stopped and carries on with the remaining time after a
 * restart.
 */
package com.telbevio.rafael.lotery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Checks that the manifest's launcher entry is MainActivity, then builds the activity from
        // that same intent, so the test follows the real launch path.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void splashOpensMenuWhenNoAdLoads() {
        MainActivity activity = launch().get();
        TextView titulo = activity.findViewById(R.id.Titulo);
        assertEquals(activity.getString(R.string.app_name), titulo.getText().toString());
        assertEquals(View.INVISIBLE, titulo.getVisibility());

        // Nothing starts until the looper is advanced; 6000 ms of idling is enough for the
        // countdown to run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Selector.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restartResumesTheCountdownWithTheTimeLeft() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Worked trace: 2500 ms pass before the stop, and 10000 ms while stopped start nothing.
        // Resuming starts nothing either. After 4000 ms more (6500 ms of running time in all),
        // Selector has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.restart().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(Selector.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
