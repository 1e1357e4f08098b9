/*
 * Drives AddBalanceActivity under Robolectric against the server AppTest starts. Each test logs a
 * seeded account in, opens the screen with a payment mode and wallet type in its intent, types an
 * amount and presses add. It then waits for the SweetAlert dialog and checks the screen, the
 * server's log and the server's balances. Gateway tests call payOrder to mark the order paid from
 * the test thread before the looper runs the status check. The UPI test plays a chooser result
 * back into the screen.
 */
package com.beldelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.beldelin.appsession.SessionManager;
import com.beldelin.config.AppConfig;
import com.beldelin.paytm.activity.AddBalanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Topping up a wallet through the payment gateway or a UPI app. */
public class AddBalanceActivityTest extends AppTest {

    /**
     * setup() runs the screen through create, start and resume; the session it reads is whatever
     * the last login stored.
     */
    AddBalanceActivity open(String mode, String type) {
        Intent intent = new Intent(context, AddBalanceActivity.class)
                .putExtra(AppConfig.PAYMENTMODEID, mode).putExtra(AppConfig.TYPE, type);
        return Robolectric.buildActivity(AddBalanceActivity.class, intent).setup().get();
    }

    /**
     * dealer1's session shows both wallets. Going by the balances asserted below, its main wallet
     * starts at 150.0 and its dmr wallet at 500.0.
     */
    AddBalanceActivity dealer(String mode, String type) throws Exception {
        login("dealer1", "dealer@123");
        return open(mode, type);
    }

    /**
     * The click handler validates the amount and starts any request, so nothing happens until the
     * click.
     */
    static void add(AddBalanceActivity a, String amount) {
        a.input_amount.setText(amount);
        a.findViewById(R.id.btn_add).performClick();
    }

    /**
     * Shown dialogs pile up within a test, so this returns once any dialog exists; each test below
     * expects just one at that point.
     */
    static SweetAlertDialog dialog(String title) throws Exception {
        waitFor(() -> latestDialog() != null);
        assertEquals(title, latestDialog().getTitleText());
        return latestDialog();
    }

    /** Marks the order paid once the server has made it. */
    void payOrder() throws Exception {
        // the gateway stand-in's unpaid answer waits on the main looper, which is not run here
        for (int i = 0; i < 500 && server.lastOrderId() == null; i++) Thread.sleep(20);
        // The order turns paid before dialog() idles the main looper, so the status check that the
        // looper then runs finds it paid.
        server.markPaid(server.lastOrderId());
    }

    /**
     * Returns VISIBLE, INVISIBLE or GONE for the view with that id.
     */
    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void opensWithUpiViewAndWalletsFromSession() throws Exception {
        AddBalanceActivity upi = dealer(AppConfig.UPI, "1");
        // UPI mode with type "1" shows both the UPI amount view and the DMR view; main is the
        // wallet checked first.
        assertEquals(View.VISIBLE, visibility(upi, R.id.upiamount));
        assertEquals(View.VISIBLE, visibility(upi, R.id.dmr_view));
        assertEquals(View.VISIBLE, upi.main.getVisibility());
        assertEquals(View.VISIBLE, upi.dmr.getVisibility());
        assertTrue(upi.main.isChecked());
        upi.dmr.performClick();
        // Picking the dmr button changes the screen's type field to "dmr".
        assertEquals("dmr", upi.type);
        assertEquals(View.GONE, visibility(open("2", "0"), R.id.upiamount));
        // A gateway intent ("2") hides the UPI amount view, and so does an intent with no extras
        // at all.
        assertEquals(View.GONE, visibility(Robolectric.buildActivity(AddBalanceActivity.class).setup().get(), R.id.upiamount));

        // A new login replaces the stored session, which the next open reads.
        login("vendor1", "vendor@123");
        AddBalanceActivity vendor = open("2", "0");
        assertEquals(View.GONE, visibility(vendor, R.id.dmr_view));
        // For a vendor the wallet buttons are INVISIBLE, keeping their space, while dmr_view is
        // GONE.
        assertEquals(View.INVISIBLE, vendor.main.getVisibility());
        assertEquals(View.INVISIBLE, vendor.dmr.getVisibility());
    }

    @Test
    public void presetButtonsFillTheAmount() throws Exception {
        AddBalanceActivity a = dealer("2", "0");
        // The two arrays pair up by index: button i should fill amounts[i].
        int[] ids = {R.id.five_hundred, R.id.one_thousand, R.id.two_thousand, R.id.five_thousand, R.id.ten_thousand, R.id.twenty_thousand};
        String[] amounts = {"500", "1000", "2000", "5000", "10000", "20000"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(amounts[i], a.input_amount.getText().toString());
            // The cursor is moved to the end, so for "20000" selectionStart is 5.
            assertEquals(amounts[i].length(), a.input_amount.getSelectionStart());
        }
    }

    @Test
    public void gatewayBlankAmountErrsAndUnpaidOrderFails() throws Exception {
        AddBalanceActivity a = dealer("2", "0");
        // An amount of only a space counts as blank: the error shows and no progress dialog
        // starts.
        add(a, " ");
        assertEquals(View.VISIBLE, visibility(a, R.id.errorinputAmount));
        assertEquals(a.getString(R.string.err_msg_rbl_amt), a.errorinputAmt.getText().toString());
        assertFalse(a.pDialog.isShowing());

        add(a, "100");
        assertEquals(View.GONE, visibility(a, R.id.errorinputAmount));
        // Without payOrder the order stays unpaid, so the status check answers FAILED.
        SweetAlertDialog d = dialog("FAILED");
        String order = server.lastOrderId();
        assertNotNull(order);
        assertEquals("Payment for order " + order + " was not completed", dialogText(d));
        // The screen keeps the server's order id in ORDER_ID.
        assertEquals(order, a.ORDER_ID);
        assertTrue(server.log.contains("POST /paytmchecksum -> SUCCESS Order " + order + " created"));
        // After a failure the typed amount stays and main is still 150.0; a paid order clears the
        // amount, and so does a pending one.
        assertEquals("100", a.input_amount.getText().toString());
        assertEquals("150.0", server.balance("dealer1", "main"));
    }

    @Test
    public void paidOrderThanksChecksTokenAndCredits() throws Exception {
        AddBalanceActivity a = dealer("2", "0");
        add(a, "100");
        payOrder();
        SweetAlertDialog d = dialog(a.getString(R.string.thank_you));
        assertEquals("100.0 added to the main wallet (order " + server.lastOrderId() + ")", dialogText(d));
        assertEquals("", a.input_amount.getText().toString());
        // Crediting 100 to 150.0 gives 250.0.
        assertEquals("250.0", server.balance("dealer1", "main"));
        // The session's balance is refreshed after the token check, later than the dialog, so it
        // is waited for.
        waitFor(() -> a.session.getUSER_BALANCE().equals("250.0"));
        assertTrue(server.log.contains("POST /verifytoken -> SUCCESS Session verified"));
    }

    @Test
    public void dmrOnlyProfileCreditsTheDmrWallet() throws Exception {
        login("dealer1", "dealer@123");
        // enablepgmain is set to "false" before the screen opens, which makes dmr the wallet
        // checked from the start.
        new SessionManager(context).pref.edit().putString("enablepgmain", "false").commit();
        AddBalanceActivity a = open("2", "0");
        assertTrue(a.dmr.isChecked());
        add(a, "120");
        payOrder();
        dialog(a.getString(R.string.thank_you));
        // Crediting 120 to the dmr wallet's 500.0 gives 620.0, while main is left at 150.0.
        assertEquals("620.0", server.balance("dealer1", "dmr"));
        assertEquals("150.0", server.balance("dealer1", "main"));
    }

    @Test
    public void upiFlowOpensChooserAndResultChecksStatus() throws Exception {
        AddBalanceActivity a = dealer(AppConfig.UPI, "1");
        add(a, "100");
        ShadowActivity shadow = shadowOf(a);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        String order = server.lastOrderId();
        assertTrue(server.log.contains("POST /paytmchecksumupiintent -> SUCCESS Order " + order + " created"));
        // The UPI link goes out through a chooser started for result with request code 4400; no
        // dialog shows until that result comes back.
        assertEquals(4400, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent link = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("upi://pay?") && link.getDataString().endsWith("&tr=" + order));
        assertNull(latestDialog());

        // Even a cancelled result makes the screen check the order; unpaid here, it comes back
        // PENDING and the amount is cleared.
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        SweetAlertDialog d = dialog("PENDING");
        assertEquals("Payment for order " + order + " is pending", dialogText(d));
        assertEquals("", a.input_amount.getText().toString());
    }

    @Test
    public void offlineWarnsAndBackArrowCloses() throws Exception {
        AddBalanceActivity a = dealer("2", "0");
        // With the server stopped the request fails: the progress dialog shows, then closes once
        // the error is delivered.
        server.stop();
        add(a, "100");
        assertTrue(a.pDialog.isShowing());
        waitFor(() -> !a.pDialog.isShowing());
        // With no active network the screen warns before sending anything; 300 ms later the log
        // has gained no lines.
        offline(context);
        int before = server.log.size();
        add(a, "100");
        SweetAlertDialog d = dialog(a.getString(R.string.oops));
        assertEquals(a.getString(R.string.network_conn), dialogText(d));
        assertFalse(a.pDialog.isShowing());
        Thread.sleep(300);
        assertEquals(before, server.log.size());
        // The toolbar's back arrow is an ImageButton child, so clicking every ImageButton child
        // presses it.
        for (int i = 0; i < a.toolbar.getChildCount(); i++)
            if (a.toolbar.getChildAt(i) instanceof ImageButton) a.toolbar.getChildAt(i).performClick();
        assertTrue(a.isFinishing());
    }
}
