/*
 * Logs in through the login screen, then starts MainActivity from the intent that screen launched.
 * It clicks each of the six option-menu items by title and checks either the activity started or
 * the dialog shown. The helpers click and showing read the shared fields activity and menu, so
 * they work only after the test has set both.
 */
package com.beldelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.beldelin.activity.CreditandDebitActivity;
import com.beldelin.activity.LoginActivity;
import com.beldelin.activity.MainActivity;
import com.beldelin.config.AppConfig;
import com.beldelin.paytm.activity.AddBalanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The menu of the MainActivity that a login opens reaches every screen and home dialog. */
public class MainActivityTest extends AppTest {
    MainActivity activity;
    Menu menu;

    /**
     * Selects every item whose title matches, so an unknown title selects nothing. Returns the
     * next started activity, which is null if nothing was started.
     */
    Intent click(String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) assertTrue(activity.onOptionsItemSelected(item));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Finds a visible dialog that contains viewId, so dialogs are told apart by their content
     * instead of by the order they opened.
     */
    boolean showing(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null) return true;
        return false;
    }

    @Test
    public void menuItemsOpenScreensAndHomeDialogs() throws Exception {
        LoginActivity login = loginScreen("dealer1", "dealer@123");
        waitFor(login::isFinishing);
        // Builds MainActivity from the exact intent the finished login screen started, so any
        // extras it set reach the activity.
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertNotNull(activity.getSupportActionBar());
        // A MenuBuilder stands in for the action bar's menu, so items can be looked up by title
        // and passed to onOptionsItemSelected.
        menu = new MenuBuilder(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(6, menu.size());

        assertEquals(CreditandDebitActivity.class.getName(), click("Credit / Debit").getComponent().getClassName());
        Intent gateway = click("Add Money");
        assertEquals(AddBalanceActivity.class.getName(), gateway.getComponent().getClassName());
        // The two Add Money items open the same screen and differ only in extras. The gateway item
        // has TYPE "0" and no UPI mode, while the UPI item has TYPE "1" and PAYMENTMODEID UPI.
        assertTrue(!AppConfig.UPI.equals(gateway.getStringExtra(AppConfig.PAYMENTMODEID)));
        assertEquals("0", gateway.getStringExtra(AppConfig.TYPE));
        Intent upi = click("Add Money by UPI");
        assertEquals(AddBalanceActivity.class.getName(), upi.getComponent().getClassName());
        assertEquals(AppConfig.UPI, upi.getStringExtra(AppConfig.PAYMENTMODEID));
        assertEquals("1", upi.getStringExtra(AppConfig.TYPE));
        click("Move Wallet");
        assertTrue(showing(R.id.amt));
        click("Bill Payments");
        assertTrue(showing(R.id.gridviewtabbbps));
        click("Logout");
        waitFor(activity::isFinishing);
        // Exactly one logout POST must succeed before MainActivity hands back to LoginActivity.
        assertEquals(1, count("POST /logout -> SUCCESS"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
