package com.altalor.robotmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The options menu and the ad requests, on each of the four screens that have them. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndAdsTest {

    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] SCREENS = new Class[] {
            MainActivity.class, ModLoadingActivity.class, RobotModLoadingActivity.class, ModDetailActivity.class};

    @Test
    public void menuOpensThePrivacyPolicyAndAsksConsentAgain() {
        Screens.markRated();
        for (Class<? extends Activity> type : SCREENS) {
            Screens.storeNonPersonalized(true);
            Activity screen = Screens.start(type);

            shadowOf(screen).clickMenuItem(R.id.Btrwjp8f0kxfz1py);
            Intent viewer = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(screen.getString(R.string.mgwawa9m), viewer.getDataString());

            shadowOf(screen).clickMenuItem(R.id.U44cdb8gh2jbgja5);
            Screens.idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.idle();
            assertFalse(type.getName(), Screens.consentPrefs().getBoolean("rd2nuusmj", true));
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
                assertEquals("banner", requests.get(1).msg.split(" ")[0]);
                for (ShadowLog.LogItem request : requests) {
                    assertEquals(type.getName() + ": " + request.msg, nonPersonalized, request.msg.endsWith(" npa=1"));
                }
            }
        }
    }
}
