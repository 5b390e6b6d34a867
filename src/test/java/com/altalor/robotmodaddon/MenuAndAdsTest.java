/*
 * For each of the four screens, the first test opens the privacy policy from the menu and asks
 * consent again. It then checks that ads requested after the interstitial is used follow the new
 * choice. The second test checks the npa flag of the two requests each screen makes at start.
 * Requests are observed through ShadowLog: AdRequest.log writes "<unit> npa=1" or "<unit>
 * personalized" under the tag "Ads". SCREENS and NEXT_BUTTONS are read in parallel by index.
 */
package com.altalor.robotmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The options menu and the ad requests, on each of the four screens that have them. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndAdsTest {

    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] SCREENS = new Class[] {
            MainActivity.class, ModLoadingActivity.class, RobotModLoadingActivity.class, ModDetailActivity.class};

    /** On each screen, the button that shows the interstitial before moving on. */
    private static final int[] NEXT_BUTTONS = {R.id.Hairdwsxjn, R.id.Jr2qawux2shxot, R.id.Jr2qawux2shxot, R.id.Hxulivkf3l84nflu};

    @Test
    public void menuOpensThePrivacyPolicyAndAsksConsentAgainForTheNextAds() {
        // Keeps ModDetailActivity's rating prompt from showing, so the latest dialog is the
        // consent form.
        Screens.markRated();
        for (int i = 0; i < SCREENS.length; i++) {
            Class<? extends Activity> type = SCREENS[i];
            // Reset to true on every pass, so the false read back proves this screen stored the
            // new choice.
            Screens.storeNonPersonalized(true);
            // Built directly rather than through Screens.start, to keep the controller for the
            // pause and resume below.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, Screens.modIntent(type)).setup();
            Screens.idle();
            Activity screen = controller.get();

            shadowOf(screen).clickMenuItem(R.id.Btrwjp8f0kxfz1py);
            Intent viewer = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(screen.getString(R.string.mgwawa9m), viewer.getDataString());

            shadowOf(screen).clickMenuItem(R.id.U44cdb8gh2jbgja5);
            Screens.idle();
            // ConsentForm's positive button is the personalized choice, so the flag must turn
            // false.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.idle();
            assertFalse(type.getName(), Screens.consentPrefs().getBoolean("rd2nuusmj", true));

            // Showing the held interstitial lets the screen load new ads when it resumes.
            screen.findViewById(NEXT_BUTTONS[i]).performClick();
            Screens.idle();
            // Clears the log so only the requests made on resume are counted.
            ShadowLog.clear();
            controller.pause().resume();
            Screens.idle();
            List<ShadowLog.LogItem> requests = ShadowLog.getLogsForTag("Ads");
            // Exactly two requests follow the resume, and both are personalized after the new
            // choice.
            assertEquals(type.getName(), 2, requests.size());
            for (ShadowLog.LogItem request : requests) {
                assertTrue(type.getName() + ": " + request.msg, request.msg.endsWith(" personalized"));
            }
        }
    }

    @Test
    public void adRequestsAskForNonPersonalizedAdsOnlyWhenThatWasChosen() {
        Screens.markRated();
        for (boolean nonPersonalized : new boolean[] {true, false}) {
            Screens.storeNonPersonalized(nonPersonalized);
            for (Class<? extends Activity> type : SCREENS) {
                ShadowLog.clear();
                Screens.start(type);
                List<ShadowLog.LogItem> requests = ShadowLog.getLogsForTag("Ads");
                assertEquals(type.getName(), 2, requests.size());
                // The unit is the first word of each message, and the second request is the banner
                // that AdView.loadAd logs.
                assertEquals("banner", requests.get(1).msg.split(" ")[0]);
                for (ShadowLog.LogItem request : requests) {
                    assertEquals(type.getName() + ": " + request.msg, nonPersonalized, request.msg.endsWith(" npa=1"));
                }
            }
        }
    }
}
