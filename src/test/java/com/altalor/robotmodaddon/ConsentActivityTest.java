/*
 * Checks the consent gate the app opens first. With no stored status, ConsentInformation reports
 * UNKNOWN and the gate shows ConsentForm. A button press stores the app's own flag rd2nuusmj in
 * Screens.consentPrefs(), starts MainActivity and finishes. With a known status, no form appears
 * and the flag follows that status. Results arrive through posts to the main looper, hence the
 * idle after each step.
 */
package com.altalor.robotmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    @Test
    public void firstLaunchAsksAndStoresTheChoiceInverted() {
        ConsentActivity gate = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        Screens.idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertNull(shadowOf(gate).getNextStartedActivity());

        // ConsentForm's negative button is the non-personalized choice, so the flag must read true
        // afterwards.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();

        assertTrue(Screens.consentPrefs().getBoolean("rd2nuusmj", false));
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void knownStatusIsStoredWithoutAForm() {
        // The consent service remembers an earlier PERSONALIZED choice; the app's own value differs.
        Screens.context().getSharedPreferences("consent_stand_in", 0).edit()
                .putString("status", ConsentStatus.PERSONALIZED.name()).commit();
        // Preset to true, so the false asserted below can only come from the gate writing the
        // value for PERSONALIZED.
        Screens.storeNonPersonalized(true);

        ConsentActivity gate = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        Screens.idle();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Screens.consentPrefs().getBoolean("rd2nuusmj", true));
        assertEquals(MainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
