/*
 * Runs the same draw checks on every game screen listed in GAMES, finding each ball view by the
 * resource names textob1, textob2 and so on. Whenever a draw should be showing, each test advances
 * the main looper by 200 ms per ball plus 100 ms of slack, so every delayed reveal step has time
 * to run. The first test draws, checks ranges, uniqueness and saving, reopens the screen to see
 * the same draw, and checks that back leads to Selector. The second leaves a screen partway
 * through a reveal and checks that the reveal completes after the screen returns.
 */
package com.telbevio.rafael.lotery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameDrawsTest {

    /** Screen, count and top of its main numbers, then count and top of its extra numbers. */
    private static final Object[][] GAMES = {
        {Sonidos_Power.class, 5, 69, 1, 26},
        {Sonidos_Mega.class, 5, 70, 1, 25},
        {Sonidos_EuroM.class, 5, 50, 2, 12},
        {Sonidos_EuroJ.class, 5, 50, 2, 10},
        {Sonidos_Primitiva.class, 6, 49, 1, 9},
        {Sonidos_VikingLotto.class, 6, 48, 1, 8},
        {Sonidos_SansTopu.class, 5, 34, 1, 14},
        {Sonidos_SuperEna.class, 6, 90, 0, 0},
        {Sonidos_Sayisal.class, 6, 90, 0, 0},
        {Sonidos_Bonheur.class, 5, 90, 0, 0},
        {Sonidos_SuperTurco.class, 6, 60, 0, 0},
        {Sonidos_Tinka.class, 6, 60, 0, 0},
        {Sonidos_MegaSena.class, 6, 60, 0, 0},
        {Sonidos_UKLotto.class, 6, 59, 0, 0},
        {Sonidos_MeLate.class, 6, 56, 0, 0},
        {Sonidos_IthubaLottery.class, 6, 52, 0, 0},
        {Sonidos_LotoDominicana.class, 6, 38, 0, 0},
        {Sonidos_Oz.class, 7, 45, 0, 0},
        {Sonidos_OnNumara.class, 10, 80, 0, 0}};

    @Before
    public void mediaCanBePlayed() {
        // Gives every media source an empty MediaInfo, so ShadowMediaPlayer can prepare and play
        // the screens' sounds instead of failing on an unregistered source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the given time, which is how the
        // delayed reveal steps get executed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View ball(Activity screen, int number) {
        // getIdentifier returns 0 for a name the layout does not define, and that finds no view;
        // the null check on ball count + 1 relies on this, so each layout must hold exactly count
        // balls.
        return screen.findViewById(screen.getResources().getIdentifier("textob" + number, "id", screen.getPackageName()));
    }

    private static String text(Activity screen, int number) {
        return ((TextView) ball(screen, number)).getText().toString();
    }

    @Test
    public void eachGameDrawsItsNumbersSavesThemAndShowsThemAgain() throws Exception {
        for (Object[] game : GAMES) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) game[0];
            // For Sonidos_EuroM, main is 5 numbers from 1–50 and extra is 2 from 1–12, so count is
            // 7 and each idle advances 7 × 200 + 100 = 1500 ms.
            int main = (int) game[1], mainTop = (int) game[2], extra = (int) game[3], extraTop = (int) game[4];
            int count = main + extra;
            String name = type.getSimpleName();

            Activity screen = Robolectric.buildActivity(type).setup().get();
            idle(count * 200 + 100);
            // Nothing has been drawn yet, so the first ball must still be hidden after the idle.
            assertEquals(name, View.INVISIBLE, ball(screen, 1).getVisibility());
            assertNull(name, ball(screen, count + 1));

            screen.findViewById(R.id.inicia).performClick();
            idle(count * 200 + 100);
            Set<Integer> drawn = new HashSet<>();
            for (int k = 1; k <= count; k++) {
                assertEquals(name, View.VISIBLE, ball(screen, k).getVisibility());
                int number = Integer.parseInt(text(screen, k));
                // Balls 1 to main must lie in 1..mainTop and later balls in 1..extraTop; for
                // EuroM, ball 6 must lie within 1..12.
                assertTrue(name + " " + k + ": " + number, number >= 1 && number <= (k <= main ? mainTop : extraTop));
                drawn.add(number);
            }
            // The set holds main and extra numbers together, so an extra number equal to a main
            // number also fails this check.
            assertEquals(name, count, drawn.size());
            // Mis_Preferencias is read by reflection as a public static field of each screen
            // class, and only key b01 is compared, against ball 1.
            String file = (String) type.getField("Mis_Preferencias").get(null);
            int saved = screen.getSharedPreferences(file, Context.MODE_PRIVATE).getInt("b01", 0);
            assertEquals(name, text(screen, 1), String.valueOf(saved));

            // A second instance of the same screen must show every ball again, with the same
            // numbers as the first.
            Activity reopened = Robolectric.buildActivity(type).setup().get();
            idle(count * 200 + 100);
            for (int k = 1; k <= count; k++) {
                assertEquals(name, View.VISIBLE, ball(reopened, k).getVisibility());
                assertEquals(name, text(screen, k), text(reopened, k));
            }
            reopened.onBackPressed();
            assertEquals(name, Selector.class.getName(),
                    shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aDrawLeftWhileRevealingIsReplayedOnReturn() {
        for (Object[] game : GAMES) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) game[0];
            int count = (int) game[1] + (int) game[3];
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            Activity screen = controller.get();

            // The 200 ms idle leaves the draw partway revealed. Pausing and stopping, then
            // restarting and resuming the same instance, must still end with every ball visible.
            screen.findViewById(R.id.inicia).performClick();
            idle(200);
            controller.pause().stop();
            controller.restart().resume();
            idle(count * 200 + 100);
            for (int k = 1; k <= count; k++) {
                assertEquals(type.getSimpleName() + " " + k, View.VISIBLE, ball(screen, k).getVisibility());
            }
        }
    }
}
