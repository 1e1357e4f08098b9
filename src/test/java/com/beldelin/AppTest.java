/*
 * Every test class here extends it. Before each test, startServer starts a fresh StubServer on the
 * port in AppConfig.BASE_URL and clears every static the app keeps between requests, so no queue,
 * request singleton, list or listener carries over from the previous test. The helpers log in
 * without a screen, wait on the main looper and read back dialogs.
 */
package com.beldelin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.beldelin.activity.LoginActivity;
import com.beldelin.config.AppConfig;
import com.beldelin.ekokyc.RequestOtp;
import com.beldelin.ekokyc.RequestOtpVerify;
import com.beldelin.listener.RequestListener;
import com.beldelin.network.CustomVolleyRequestQueue;
import com.beldelin.requestmanager.Add_ReverseBalanceRequest;
import com.beldelin.requestmanager.CallMeRequest;
import com.beldelin.requestmanager.LoginRequest;
import com.beldelin.requestmanager.LogoutRequest;
import com.beldelin.requestmanager.MoveRequest;
import com.beldelin.requestmanager.PaymentModeRequest;
import com.beldelin.requestmanager.PaytmOrderIDRequest;
import com.beldelin.requestmanager.SliderImageRequest;
import com.beldelin.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Shared set-up: a fresh stand-in server for each test, the app's singletons reset, and waits for
 * replies that Volley hands to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public StubServer server;
    public Context context;
    /**
     * Set by the recorder's lambda; null means no answer yet, which login's wait depends on.
     */
    public String[] reply;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Taking the port from BASE_URL means the app's own URLs reach this server.
        server = StubServer.start(URI.create(AppConfig.BASE_URL).getPort());
        // The previous test's queue is stopped, then cleared, so getInstance builds a new one from
        // this test's application.
        if (CustomVolleyRequestQueue.mInstance != null)
            CustomVolleyRequestQueue.mInstance.getRequestQueue().stop();
        CustomVolleyRequestQueue.mInstance = null;
        // Each request singleton captured the old queue and context when it was built, so all of
        // them are cleared as well.
        LoginRequest.mInstance = null;
        Add_ReverseBalanceRequest.mInstance = null;
        CallMeRequest.mInstance = null;
        LogoutRequest.mInstance = null;
        MoveRequest.mInstance = null;
        PaymentModeRequest.mInstance = null;
        PaytmOrderIDRequest.mInstance = null;
        SliderImageRequest.mInstance = null;
        RequestOtp.mInstance = null;
        RequestOtpVerify.mInstance = null;
        // PAYMENTMODE and BANNER start empty again; NOTICES is not reset.
        Constant.PAYMENTMODE = new ArrayList<>();
        Constant.BANNER = new ArrayList<>();
        AppConfig.PAYMENT_MODE = true;
        // All three balance listeners are cleared in one chained assignment.
        AppConfig.BALUPDATELISTENER = AppConfig.BALUPDATELISTENER_CUSTOMTAB = AppConfig.BALUPDATELISTENER_PAYTM = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Volley hands replies to the main looper, which runs only when idled, so each pass idles
        // before sleeping. The last idle and the assert catch a condition met on the final pass.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** How many lines of the server's log contain part. */
    public long count(String part) {
        // Locks the log list while streaming it, matching any writer that locks the same list.
        synchronized (server.log) {
            return server.log.stream().filter(l -> l.contains(part)).count();
        }
    }

    /** A listener that keeps the status and message it is given in reply. */
    public RequestListener recorder() {
        // Cleared before the listener is handed out, so a wait on reply sees only this request's
        // answer.
        reply = null;
        return (status, message) -> reply = new String[]{status, message};
    }

    /** Logs in through LoginRequest's credential mode, as the login screen does. */
    public void login(String username, String password) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.USERNAME, username);
        params.put(AppConfig.PASSWORD, password);
        params.put(AppConfig.FORMAT, AppConfig.JSON);
        LoginRequest.getInstance(context).serverRequest(recorder(), username, "0", true, AppConfig.LOGIN_URL, params);
        // Returns on any answer, success or refusal; the status is not checked.
        waitFor(() -> reply != null);
    }

    /** Opens the login screen and submits the given credentials. */
    public LoginActivity loginScreen(String username, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.input_username)).setText(username);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        // The click only sends the request, so callers must wait for the outcome themselves.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    public static void offline(Context context) {
        // A null active network makes code that asks ConnectivityManager for it receive null.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The newest SweetAlertDialog shown, or null. */
    public static SweetAlertDialog latestDialog() {
        SweetAlertDialog latest = null;
        // Keeps the last SweetAlertDialog in Robolectric's list of shown dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof SweetAlertDialog)
                latest = (SweetAlertDialog) dialog;
        return latest;
    }

    public static String dialogText(SweetAlertDialog dialog) {
        return dialog.getContentText();
    }
}
