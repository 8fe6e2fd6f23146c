/*
 * Tests the configurable Sonidos screen. One counter sets how many balls to draw and another sets
 * the highest number, stored as jugadaguardada and bolillasguardada. The open() helper writes both
 * values before building the screen, so each test starts from a known setting. The tests cover the
 * counters' steps and limits, and the warning when the count would no longer stay below the range.
 * They also cover a draw of five numbers from 1–8, revealed one at a time, saved under b01 to b05
 * and shown again on a new instance.
 */
package com.telbevio.rafael.lotery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SonidosTest {

    private static final int[] BALLS = {R.id.textob1, R.id.textob2, R.id.textob3, R.id.textob4, R.id.textob5, R.id.textob6};

    /**
     * This is the preferences file the screen writes. Robolectric gives each test empty
     * preferences, so a screen built without open() shows its defaults.
     */
    private final SharedPreferences saved = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Sonidos.Mis_Preferencias, Context.MODE_PRIVATE);

    @Before
    public void mediaCanBePlayed() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private Sonidos open(int count, int range) {
        // commit() writes synchronously, so both values are stored before the activity is created
        // and reads them.
        saved.edit().putInt("jugadaguardada", count).putInt("bolillasguardada", range).commit();
        return Robolectric.buildActivity(Sonidos.class).setup().get();
    }

    private static String text(Sonidos screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countAndRangeButtonsChangeAndSaveTheirValues() {
        // Nothing is saved, so the screen starts at its defaults: 6 balls drawn from a range of
        // 60.
        Sonidos screen = Robolectric.buildActivity(Sonidos.class).setup().get();
        assertEquals("6", text(screen, R.id.texto10));
        assertEquals("60", text(screen, R.id.texto60));

        // One step each: the count goes 6 → 7 and the range 60 → 59, and each change is written to
        // preferences at once.
        screen.findViewById(R.id.suma10).performClick();
        screen.findViewById(R.id.resta60).performClick();

        assertEquals("7", text(screen, R.id.texto10));
        assertEquals("59", text(screen, R.id.texto60));
        assertEquals(7, saved.getInt("jugadaguardada", 0));
        assertEquals(59, saved.getInt("bolillasguardada", 0));

        screen.findViewById(R.id.resta10).performClick();
        screen.findViewById(R.id.suma60).performClick();
        assertEquals(6, saved.getInt("jugadaguardada", 0));
        assertEquals(60, saved.getInt("bolillasguardada", 0));
    }

    @Test
    public void aCountNotBelowTheRangeIsRefused() {
        // The count must stay strictly below the range. With 6 of 7, raising the count to 7 or
        // lowering the range to 6 would break that, so both clicks show the warning and change
        // nothing.
        Sonidos screen = open(6, 7);

        screen.findViewById(R.id.suma10).performClick();
        assertEquals(screen.getString(R.string.advertencia), ShadowToast.getTextOfLatestToast());
        assertEquals("6", text(screen, R.id.texto10));
        assertEquals(6, saved.getInt("jugadaguardada", 0));

        // Clears the recorded toast so the second check cannot pass on the first warning.
        ShadowToast.reset();
        screen.findViewById(R.id.resta60).performClick();
        assertEquals(screen.getString(R.string.advertencia), ShadowToast.getTextOfLatestToast());
        assertEquals("7", text(screen, R.id.texto60));
        assertEquals(7, saved.getInt("bolillasguardada", 0));
    }

    @Test
    public void countAndRangeStayWithinTheirLimits() {
        // 12 and 90 are the upper limits, so pressing plus leaves both values unchanged.
        Sonidos screen = open(12, 90);
        screen.findViewById(R.id.suma10).performClick();
        screen.findViewById(R.id.suma60).performClick();
        assertEquals("12", text(screen, R.id.texto10));
        assertEquals("90", text(screen, R.id.texto60));

        screen = open(1, 90);
        screen.findViewById(R.id.resta10).performClick();
        assertEquals("1", text(screen, R.id.texto10));
        // At the lower count limit of 1, the minus press is ignored silently with no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aDrawRevealsDistinctNumbersOneByOneAndIsShownAgain() {
        Sonidos screen = open(5, 8);
        idle(2000);

        screen.findViewById(R.id.inicia).performClick();
        // idle(0) runs only tasks due now. The first ball appears at once while the second is
        // still hidden, which shows that balls are revealed on a delay.
        idle(0);
        assertEquals(View.VISIBLE, screen.findViewById(BALLS[0]).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(BALLS[1]).getVisibility());
        // 5 × 200 + 100 = 1100 ms covers the remaining reveals.
        idle(5 * 200 + 100);

        Set<String> drawn = new HashSet<>();
        for (int k = 0; k < 5; k++) {
            int number = Integer.parseInt(text(screen, BALLS[k]));
            assertTrue(number >= 1 && number <= 8);
            assertEquals(View.VISIBLE, screen.findViewById(BALLS[k]).getVisibility());
            // Ball k is saved under a two-digit key, so k = 0 checks b01 and k = 4 checks b05.
            assertEquals(number, saved.getInt(String.format("b%02d", k + 1), 0));
            drawn.add(text(screen, BALLS[k]));
        }
        assertEquals(5, drawn.size());
        // With a count of 5, the sixth ball must stay hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(BALLS[5]).getVisibility());

        Sonidos reopened = Robolectric.buildActivity(Sonidos.class).setup().get();
        idle(5 * 200 + 100);
        for (int k = 0; k < 5; k++) {
            assertEquals(text(screen, BALLS[k]), text(reopened, BALLS[k]));
            assertEquals(View.VISIBLE, reopened.findViewById(BALLS[k]).getVisibility());
        }
        reopened.onBackPressed();
        assertEquals(Selector.class.getName(),
                shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDrawLeftWhileRevealingIsReplayedOnReturn() {
        ActivityController<Sonidos> controller = Robolectric.buildActivity(Sonidos.class).setup();
        Sonidos screen = controller.get();

        screen.findViewById(R.id.inicia).performClick();
        // The defaults give 6 balls. The 200 ms idle leaves the draw partway revealed, and after
        // the stop and restart all six must appear within 6 × 200 + 100 = 1300 ms.
        idle(200);
        controller.pause().stop();
        controller.restart().resume();
        idle(6 * 200 + 100);
        for (int ball : BALLS) {
            assertEquals(View.VISIBLE, screen.findViewById(ball).getVisibility());
        }
    }
}
