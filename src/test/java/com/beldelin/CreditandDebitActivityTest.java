/*
 * Drives CreditandDebitActivity under Robolectric after a login, then checks three things: the
 * dialog shown, the balances and log lines the server records, and the refreshed balance labels.
 * The helpers build on each other. open starts the screen, and ready adds a dealer login and waits
 * for the payment modes. send fills both fields and clicks the button. dialogAfter waits for a
 * dialog other than the one present before the click, and succeed also waits for the fields to
 * clear after the follow-up token check. In these tests dealer1 starts with 150 main and 500 DMR,
 * and vendor1 with 20 main and 0 DMR.
 */
package com.beldelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.beldelin.activity.CreditandDebitActivity;
import com.beldelin.config.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Crediting and debiting a downline account. */
public class CreditandDebitActivityTest extends AppTest {

    /**
     * Passing null leaves the USERNAME extra out, so the username field starts empty. setup()
     * takes the activity through create, start and resume, so its views are bound before the test
     * touches them.
     */
    CreditandDebitActivity open(String user) {
        Intent intent = new Intent(context, CreditandDebitActivity.class);
        if (user != null) intent.putExtra(AppConfig.USERNAME, user);
        return Robolectric.buildActivity(CreditandDebitActivity.class, intent).setup().get();
    }

    /** dealer1 logged in, the screen open and its payment modes fetched. */
    CreditandDebitActivity ready() throws Exception {
        login("dealer1", "dealer@123");
        CreditandDebitActivity a = open(null);
        // Five entries are the placeholder plus the four fetched modes. Waiting for them keeps a
        // later setSelection from landing on a list that is still empty.
        waitFor(() -> a.payment.getCount() == 5);
        return a;
    }

    static void send(CreditandDebitActivity a, String user, String amount) {
        a.inputUserName.setText(user);
        a.inputAmount.setText(amount);
        a.findViewById(R.id.btn_credit_debit).performClick();
    }

    /** Sends and waits for a new dialog. */
    SweetAlertDialog dialogAfter(CreditandDebitActivity a, String user, String amount) throws Exception {
        // Capturing the current dialog first lets the wait tell a newly shown dialog from one left
        // by an earlier send in the same test. The comparison is by identity, so it works even
        // when both dialogs carry the same text.
        SweetAlertDialog before = latestDialog();
        send(a, user, amount);
        waitFor(() -> latestDialog() != before);
        return latestDialog();
    }

    /** Sends, waits for the success dialog and for the token check's refresh that clears the fields. */
    SweetAlertDialog succeed(CreditandDebitActivity a, String user, String amount) throws Exception {
        SweetAlertDialog d = dialogAfter(a, user, amount);
        assertEquals(a.getString(R.string.success), d.getTitleText());
        // The success dialog appears before the fields clear, and the clearing follows the
        // /verifytoken round trip. The log line is therefore asserted only after this wait.
        waitFor(() -> a.inputUserName.getText().length() == 0);
        assertTrue(server.log.contains("POST /verifytoken -> SUCCESS Session verified"));
        assertEquals("", a.inputAmount.getText().toString());
        return d;
    }

    /**
     * The path is matched as part of the logged request line, so a bare path counts every outcome
     * of that request.
     */
    boolean sent(String path) {
        return count("POST " + path) > 0;
    }

    @Test
    public void opensWithBalancesAndPrefilledUser() throws Exception {
        login("dealer1", "dealer@123");
        CreditandDebitActivity a = open("vendor1");
        assertEquals("Main \u20B9150.0", a.bal_current.getText().toString());
        assertEquals(View.VISIBLE, a.dmr_view.getVisibility());
        assertEquals("DMR \u20B9500.0", a.dmr_current.getText().toString());
        assertEquals(View.VISIBLE, a.debit.getVisibility());
        assertEquals(a.getString(R.string.credit_debit), a.toolbar.getTitle().toString());
        assertEquals("vendor1", a.inputUserName.getText().toString());
        // A selection start of 7, the length of vendor1, shows the cursor is placed after the
        // prefilled text.
        assertEquals(7, a.inputUserName.getSelectionStart());
    }

    @Test
    public void vendorSeesCreditOnlyAndCannotSend() throws Exception {
        login("vendor1", "vendor@123");
        CreditandDebitActivity a = open(null);
        // A vendor gets no debit option, a credit-only title and no DMR row.
        assertEquals(View.GONE, a.debit.getVisibility());
        assertEquals(a.getString(R.string.credit), a.toolbar.getTitle().toString());
        assertEquals(View.GONE, a.dmr_view.getVisibility());
        waitFor(() -> a.payment.getCount() == 5);
        send(a, "dealer1", "5");
        // No progress dialog appears. After a pause and a drained main looper there is still no
        // /addbalance request and no dialog, so the click is turned away before any network call.
        assertFalse(a.pDialog.isShowing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sent("/addbalance"));
        assertNull(latestDialog());
    }

    @Test
    public void secondOpenListsStoredModesWithoutRequest() throws Exception {
        CreditandDebitActivity first = ready();
        // The flag is false once the first screen has fetched the modes, which lets the second
        // screen list them from storage.
        assertFalse(AppConfig.PAYMENT_MODE);
        CreditandDebitActivity second = open(null);
        assertEquals(5, second.payment.getCount());
        assertEquals("--Select PaymentMode--", second.payment.getItemAtPosition(0));
        assertEquals("Cash", second.payment.getItemAtPosition(1));
        assertEquals("Cheque", second.payment.getItemAtPosition(4));
        assertFalse(second.pDialog.isShowing());
        Thread.sleep(300);
        // Only one /paymentmodes request is made across both screens.
        assertEquals(1, count("POST /paymentmodes"));
        assertEquals(first.payment.getCount(), second.payment.getCount());
    }

    @Test
    public void creditMovesMainBalanceAndRefreshes() throws Exception {
        CreditandDebitActivity a = ready();
        // Index 4 is Cheque, and the server log records payment mode 4, so the spinner position is
        // sent as the mode.
        a.payment.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        SweetAlertDialog d = succeed(a, "vendor1", "25");
        // A credit of 25 moves dealer1 main from 150 to 125 and vendor1 main from 20 to 45.
        assertEquals(1, count("Transfer 25.0 main dealer1 -> vendor1 by payment mode 4"));
        assertEquals("25 credited to vendor1", dialogText(d));
        assertEquals("125.0", server.balance("dealer1", "main"));
        assertEquals("45.0", server.balance("vendor1", "main"));
        assertEquals("Main \u20B9125.0", a.bal_current.getText().toString());
        // After a success the spinner is reset to the placeholder.
        assertEquals("--Select PaymentMode--", a.payment.getSelectedItem());
    }

    @Test
    public void debitReversesThroughReverseBalance() throws Exception {
        CreditandDebitActivity a = ready();
        // The debit option switches the button label to the debit hint, and the send then goes to
        // /reversebalance instead of /addbalance.
        a.debit.performClick();
        assertEquals(a.getString(R.string.hint_debit_bal), a.btn_credit_debit.getText().toString());
        SweetAlertDialog d = succeed(a, "vendor1", "5");
        assertEquals("5 debited from vendor1", dialogText(d));
        assertTrue(sent("/reversebalance -> SUCCESS"));
        // A debit of 5 runs the flow the other way: dealer1 goes from 150 to 155 and vendor1 from
        // 20 to 15.
        assertEquals("155.0", server.balance("dealer1", "main"));
        assertEquals("15.0", server.balance("vendor1", "main"));
        assertEquals("Main \u20B9155.0", a.bal_current.getText().toString());
    }

    @Test
    public void dmrWalletChoiceSendsTypeDmr() throws Exception {
        CreditandDebitActivity a = ready();
        a.findViewById(R.id.dmr).performClick();
        // Choosing DMR sets type to dmr, so only DMR balances move: dealer1 goes from 500 to 400
        // and vendor1 from 0 to 100, while dealer1 main stays at 150.
        assertEquals("dmr", a.type);
        succeed(a, "vendor1", "100");
        assertEquals("400.0", server.balance("dealer1", "dmr"));
        assertEquals("100.0", server.balance("vendor1", "dmr"));
        assertEquals("150.0", server.balance("dealer1", "main"));
        assertEquals("DMR \u20B9400.0", a.dmr_current.getText().toString());
    }

    @Test
    public void blankUserOrAmountShowsFieldErrorAndSendsNothing() throws Exception {
        CreditandDebitActivity a = ready();
        // A lone space counts as a blank user, so the field is trimmed before the emptiness check.
        send(a, " ", "10");
        assertEquals(a.getString(R.string.err_msg_name), a.inputLayoutUsername.getError().toString());
        send(a, "vendor1", "");
        assertEquals(a.getString(R.string.err_msg_amountp), a.inputLayoutAmount.getError().toString());
        // Neither invalid send shows a progress dialog, reaches the server or raises an alert.
        assertFalse(a.pDialog.isShowing());
        Thread.sleep(300);
        assertFalse(sent("/addbalance"));
        assertNull(latestDialog());
    }

    @Test
    public void serverFailureAndOfflineShowMessages() throws Exception {
        CreditandDebitActivity a = ready();
        // 1000 exceeds dealer1's 150 main balance, so the server refuses and its message appears
        // under an Oops title.
        SweetAlertDialog d = dialogAfter(a, "vendor1", "1000");
        assertEquals(a.getString(R.string.oops), d.getTitleText());
        assertEquals("Insufficient balance in your main wallet", dialogText(d));
        assertEquals("Unknown user nobody", dialogText(dialogAfter(a, "nobody", "10")));
        assertEquals("150.0", server.balance("dealer1", "main"));
        assertFalse(a.pDialog.isShowing());
        // With the server stopped the request fails outright. The generic AppConfig.ERROR text is
        // shown and the progress dialog is still dismissed.
        server.stop();
        assertEquals(AppConfig.ERROR, dialogText(dialogAfter(a, "vendor1", "10")));
        assertFalse(a.pDialog.isShowing());
        // Once offline, the network warning is shown during the click itself, with no wait. The
        // log size stays the same because nothing is sent.
        offline(context);
        int before = server.log.size();
        send(a, "vendor1", "10");
        assertEquals(a.getString(R.string.network_conn), dialogText(latestDialog()));
        assertEquals(before, server.log.size());
    }
}
