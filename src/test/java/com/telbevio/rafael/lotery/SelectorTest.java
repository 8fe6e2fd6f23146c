/*
 * Tests the game menu. Each of its twenty buttons, found by the resource names gifTextView_01 to
 * gifTextView_20, must start its matching screen and finish the menu. The back key must open Final
 * instead.
 */
package com.telbevio.rafael.lotery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectorTest {

    /** The screen that each menu slot, gifTextView_01 to gifTextView_20, opens. */
    private static final Class<?>[] SLOTS = {
        Sonidos_Power.class, Sonidos_EuroM.class, Sonidos_SuperEna.class, Sonidos_Mega.class,
        Sonidos_EuroJ.class, Sonidos.class, Sonidos_UKLotto.class, Sonidos_Tinka.class,
        Sonidos_MegaSena.class, Sonidos_Primitiva.class, Sonidos_MeLate.class,
        Sonidos_LotoDominicana.class, Sonidos_VikingLotto.class, Sonidos_IthubaLottery.class,
        Sonidos_Oz.class, Sonidos_Bonheur.class, Sonidos_Sayisal.class, Sonidos_SuperTurco.class,
        Sonidos_OnNumara.class, Sonidos_SansTopu.class};

    private static void assertOpened(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void eachButtonOpensItsScreenAndClosesTheMenu() {
        for (int slot = 0; slot < SLOTS.length; slot++) {
            // A new menu is built for every slot because each click finishes the menu it was made
            // on.
            Selector menu = Robolectric.buildActivity(Selector.class).setup().get();
            // %02d zero-pads the number, so slot index 0 looks up gifTextView_01 and index 19
            // looks up gifTextView_20.
            int id = menu.getResources().getIdentifier(
                    String.format("gifTextView_%02d", slot + 1), "id", menu.getPackageName());
            menu.findViewById(id).performClick();
            assertOpened(menu, SLOTS[slot]);
        }
    }

    @Test
    public void backOpensTheClosingScreen() {
        Selector menu = Robolectric.buildActivity(Selector.class).setup().get();
        // Sends both the down and the up event, as a real key press does, so the menu's key
        // handling is exercised rather than calling onBackPressed directly.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertOpened(menu, Final.class);
    }
}
