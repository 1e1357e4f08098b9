/*
 * Starts MainActivity under Robolectric and exercises the HomeFragment it hosts. The features
 * covered are the notice marquee, the last-recharge and target fields, the banner slider filled
 * from /slider, and the service grid built from account flags. Also covered are the refresh
 * button's /verifytoken round trip, logout, the two wallet moves, the BBPS dialog, the
 * balance-update listener and the OTP-to-KYC flow. Each test logs in first; open then builds the
 * activity and keeps it and its first fragment in fields that every view helper reads. Replies
 * arrive asynchronously, so results are polled through waitFor and checked on views, the
 * started-intent queue, the latest SweetAlertDialog and server log lines. vendor1 has most
 * services on, while dealer1 has them all off and no notice.
 */
package com.beldelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.beldelin.activity.KycActivity;
import com.beldelin.activity.LoginActivity;
import com.beldelin.activity.MainActivity;
import com.beldelin.activity.OperatorsActivity;
import com.beldelin.activity.ReportServicesActivity;
import com.beldelin.appsession.SessionManager;
import com.beldelin.config.AppConfig;
import com.beldelin.ekodmr.eko.MoneyActivity;
import com.beldelin.fragments.HomeFragment;
import com.beldelin.model.HomeTabBean;
import com.beldelin.model.RechargeBean;
import com.beldelin.requestmanager.LoginRequest;
import com.beldelin.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bannerslider.banners.Banner;
import bannerslider.banners.DrawableBanner;
import bannerslider.banners.RemoteBanner;
import bannerslider.views.BannerSlider;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The home screen inside MainActivity, against the stand-in server. */
public class HomeFragmentTest extends AppTest {
    /**
     * Reassigned by every open and by tests that rebuild the activity, and the helpers always look
     * views up on the current instance.
     */
    MainActivity activity;
    HomeFragment home;

    /** Logs in, opens MainActivity and waits until the slider reply has been handled. */
    HomeFragment open(String user, String pass) throws Exception {
        login(user, pass);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is taken as the first one in the manager, which relies on MainActivity
        // adding HomeFragment at index 0.
        home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // A non-empty slider marks the /slider reply as handled. Tests that stop or replace the
        // server start after this point, so that first request never meets them.
        waitFor(() -> slider().getBanners().size() > 0);
        return home;
    }

    BannerSlider slider() {
        return activity.findViewById(R.id.banner_slider1);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int color(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Reads back the FLAG_NOT_TOUCHABLE bit that the fragment sets on the window while a request
     * runs and clears when it ends.
     */
    boolean untouchable() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    int loading() {
        return activity.findViewById(R.id.aviLoadingIndicatorView).getVisibility();
    }

    void waitLog(String part) throws InterruptedException {
        waitFor(() -> count(part) > 0);
    }

    /** Waits for a new SweetAlertDialog after the given one (null: any). */
    SweetAlertDialog nextDialog(SweetAlertDialog before) throws InterruptedException {
        // Null accepts any shown dialog. Passing the previous dialog waits for a different
        // instance, because successive dialogs may share title and text.
        waitFor(() -> latestDialog() != null && latestDialog() != before);
        return latestDialog();
    }

    /**
     * Names are read from the adapter rather than from child views, so the list is complete even
     * when the grid has never been laid out.
     */
    List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.add(((HomeTabBean) grid.getAdapter().getItem(i)).getName());
        return names;
    }

    /**
     * An unmeasured grid has no children, so it is measured and laid out at 1080x1920 first. The
     * item view is then built from the adapter and handed to performItemClick, so the fragment's
     * listener gets the real position and id.
     */
    void tap(GridView grid, int pos) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, grid.getAdapter().getItemId(pos));
    }

    GridView grid() {
        return activity.findViewById(R.id.gridviewtab);
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so each call returns the
     * next intent or null.
     */
    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void showsSessionNoticeLastRechargeAndTargets() throws Exception {
        open("vendor1", "vendor@123");
        // The marquee holds both notices from the session.
        assertTrue(text(R.id.marqueetext).contains("Servers will be down for maintenance on Sunday from 2 AM to 4 AM."));
        assertTrue(text(R.id.marqueetext).contains("Extra 1% commission on DTH recharges this week."));
        assertEquals("Airtel", text(R.id.recharge_provider));
        assertEquals("9812345678", text(R.id.recharge_mn));
        assertEquals("\u20B949", text(R.id.recharge_amount));
        assertEquals("Tue 14 May 2024 10:32:AM", text(R.id.recharge_time));
        assertEquals("FAILED", text(R.id.recharge_status));
        // A FAILED status is drawn in red.
        assertEquals(Color.RED, color(R.id.recharge_status));
        assertEquals("50000", text(R.id.saletarget));
        assertEquals("37500", text(R.id.remainingtarget));
    }

    @Test
    public void noNoticeNoRechargeAndOtherStatusesAreNotRed() throws Exception {
        open("dealer1", "dealer@123");
        // An empty notice still shows a single space. With no recharge, the text fields stay empty
        // but the amount still reads as 0.0.
        assertEquals(" ", text(R.id.marqueetext));
        assertEquals("", text(R.id.recharge_provider));
        assertEquals("\u20B90.0", text(R.id.recharge_amount));
        assertEquals("", text(R.id.recharge_time));
        // Any status other than FAILED uses the green #259b24.
        assertEquals(Color.parseColor("#259b24"), color(R.id.recharge_status));
        assertEquals("0", text(R.id.saletarget));
        // a one-character notice, a non-FAILED status, an empty time: reopen the screen
        new SessionManager(context).pref.edit().putString("notice", "x").putString("status", "SUCCESS").putString("timestamp", "").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-character notice is treated like none and also shows a single space.
        assertEquals(" ", text(R.id.marqueetext));
        assertEquals("SUCCESS", text(R.id.recharge_status));
        assertEquals(Color.parseColor("#259b24"), color(R.id.recharge_status));
        assertEquals("", text(R.id.recharge_time));
    }

    @Test
    public void sliderShowsServerBannersWithSpacesEscaped() throws Exception {
        open("vendor1", "vendor@123");
        List<Banner> banners = slider().getBanners();
        assertEquals(3, banners.size());
        assertEquals(3, slider().getChildCount());
        List<String> urls = new ArrayList<>();
        for (Banner b : banners) urls.add(((RemoteBanner) b).getUrl());
        // The server names a file containing a space. The banner URL has it encoded as %20 and is
        // built on AppConfig.BASE_URL.
        assertTrue(urls.toString(), urls.contains(AppConfig.BASE_URL + "/banners/offer%201.png"));
        assertTrue(urls.stream().noneMatch(u -> u.contains(" ")));
        assertEquals(1, count("POST /slider -> SUCCESS 3 banners"));
        // The slider fetches each image itself, which appears as a GET in the log. That can happen
        // after the banners are set, so it is waited for.
        waitLog("GET /banners/offer%201.png -> 200");
    }

    @Test
    public void emptyListShowsTheLogoAlone() throws Exception {
        open("vendor1", "vendor@123");
        // Emptying Constant.BANNER and calling onStatus directly replays a slider reply with no
        // banners. The fragment then falls back to the logo drawable as the only banner and only
        // child.
        Constant.BANNER = new ArrayList<>();
        home.onStatus("899", "0 banners");
        assertEquals(1, slider().getBanners().size());
        assertEquals(R.drawable.logo, ((DrawableBanner) slider().getBanners().get(0)).getDrawableRes());
        assertEquals(1, slider().getChildCount());
    }

    @Test
    public void gridFromFlagsOpensScreensAndCallMe() throws Exception {
        open("vendor1", "vendor@123");
        // The services follow the account's flags in a fixed order, with Call Me appended last.
        assertEquals(List.of("Mobile", "DTH", "Postpaid", "Electricity", "LPG Gas", "Bus", "Utilities", "Money Transfer", "Call Me"), names(grid()));
        tap(grid(), 0);
        Intent intent = next();
        assertOpened(OperatorsActivity.class, intent);
        // Mobile opens OperatorsActivity with the prepaid type and a title, and the operators
        // screen shows that title on its action bar.
        assertEquals("Mobile Recharge", intent.getStringExtra(AppConfig.TITLE));
        assertEquals(AppConfig.Prepaid, intent.getStringExtra(AppConfig.SELECTTYPE));
        assertEquals("Mobile Recharge", Robolectric.buildActivity(OperatorsActivity.class, intent).setup().get().getSupportActionBar().getTitle());
        tap(grid(), 7);
        assertOpened(MoneyActivity.class, next());
        // Call Me posts /callme straight away and shows a CALL dialog carrying the server's
        // message.
        tap(grid(), 8);
        SweetAlertDialog dialog = nextDialog(null);
        assertEquals("CALL", dialog.getTitleText());
        assertEquals("We will call you on 9876500002", dialogText(dialog));
        assertEquals(1, count("POST /callme -> SUCCESS"));
        assertEquals(1, count("Call-back requested by vendor1"));
    }

    @Test
    public void busIsComingSoonOtherTabsCarryTheirTypeCallMeAlwaysLast() throws Exception {
        open("vendor1", "vendor@123");
        tap(grid(), 5);
        // Bus is listed but only shows a Coming soon toast and starts nothing.
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        tap(grid(), 4);
        Intent intent = next();
        assertEquals("LPG Gas Booking", intent.getStringExtra(AppConfig.TITLE));
        assertEquals(AppConfig.LPG_Gas, intent.getStringExtra(AppConfig.SELECTTYPE));
        tap(grid(), 6);
        assertEquals(AppConfig.UTILITIES, next().getStringExtra(AppConfig.SELECTTYPE));
        // an account with every service off: Call Me alone
        activity.finish();
        open("dealer1", "dealer@123");
        // With every flag off, only Call Me remains and the tab container stays visible.
        assertEquals(List.of("Call Me"), names(grid()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab).getVisibility());
    }

    @Test
    public void refreshBlocksTouchThenRefillsFromServer() throws Exception {
        open("vendor1", "vendor@123");
        // the session now belongs to dealer1; the screen still shows vendor1
        login("dealer1", "dealer@123");
        // Refresh blocks touch and shows the loader until /verifytoken answers. The reply carries
        // dealer1's session, so the fragment refills from it: no recharge, a green status and a
        // grid with Call Me alone.
        activity.findViewById(R.id.refresh_fab).performClick();
        assertTrue(untouchable());
        assertEquals(View.VISIBLE, loading());
        waitFor(() -> !untouchable());
        assertEquals(1, count("POST /verifytoken -> SUCCESS"));
        assertEquals(View.GONE, loading());
        assertEquals("", text(R.id.recharge_provider));
        assertEquals("", text(R.id.recharge_mn));
        assertEquals("\u20B90.0", text(R.id.recharge_amount));
        assertEquals("", text(R.id.recharge_time));
        assertEquals(Color.parseColor("#259b24"), color(R.id.recharge_status));
        assertEquals(List.of("Call Me"), names(grid()));
        // A successful refresh raises no dialog.
        assertNull(latestDialog());
    }

    @Test
    public void unknownTokenOpensLogin() throws Exception {
        open("vendor1", "vendor@123");
        // An unknown token makes /verifytoken fail with Session expired. The fragment then
        // finishes the activity, opens login and clears the touch block.
        new SessionManager(context).setApiToken("login", "unknown", "hi");
        activity.findViewById(R.id.refresh_fab).performClick();
        waitFor(activity::isFinishing);
        assertEquals(1, count("POST /verifytoken -> FAILED Session expired"));
        assertOpened(LoginActivity.class, next());
        assertFalse(untouchable());
    }

    @Test
    public void loginOtpReplyOpensLogin() throws Exception {
        open("vendor1", "vendor@123");
        // the stand-in's /verifytoken never answers LOGINOTP; /login does for otpuser
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.USERNAME, "otpuser");
        params.put(AppConfig.PASSWORD, "otp@123");
        params.put(AppConfig.FORMAT, AppConfig.JSON);
        // The touch block is set by hand because this request skips the refresh button, so the
        // test can see that the LOGINOTP reply clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The fragment is passed as the listener, so this reply goes through the same handler as a
        // token check.
        LoginRequest.getInstance(context).serverRequest(home, "otpuser", "0", true, AppConfig.LOGIN_URL, params);
        waitFor(activity::isFinishing);
        assertOpened(LoginActivity.class, next());
        assertFalse(untouchable());
        // Opening login also resets the stored token to AppConfig.USER_TOKEN.
        assertEquals(AppConfig.USER_TOKEN, new SessionManager(context).getUSER_API_TOKEN());
    }

    @Test
    public void serverErrorShowsWarningAndReleasesTouch() throws Exception {
        open("vendor1", "vendor@123");
        server.stop();
        // A throwaway HTTP server binds the loopback port taken from AppConfig.BASE_URL and
        // answers every path with status 500 and an empty JSON object.
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(AppConfig.BASE_URL).getPort()), 0);
        broken.createContext("/", ex -> {
            byte[] body = "{}".getBytes();
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        broken.start();
        try {
            activity.findViewById(R.id.refresh_fab).performClick();
            SweetAlertDialog dialog = nextDialog(null);
            // A 500 reply shows AppConfig.ERROR500 under an Oops title, clears the touch block and
            // loader, and leaves the activity open.
            assertEquals(AppConfig.ERROR500, dialogText(dialog));
            assertEquals("Oops...", dialog.getTitleText());
            assertFalse(untouchable());
            assertEquals(View.GONE, loading());
            assertFalse(activity.isFinishing());
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            broken.stop(0);
        }
    }

    @Test
    public void offlineShowsNetworkWarningAndReleasesTouch() throws Exception {
        login("vendor1", "vendor@123");
        // Going offline before the activity is built means the first slider load already shows the
        // network warning and leaves no banners.
        offline(context);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SweetAlertDialog first = latestDialog();
        assertEquals(activity.getString(R.string.network_conn), dialogText(first));
        assertEquals(0, slider().getBanners().size());
        activity.findViewById(R.id.refresh_fab).performClick();
        // No wait is needed, because the offline check shows its warning during the click.
        SweetAlertDialog dialog = latestDialog();
        assertTrue(dialog != first);
        assertEquals(activity.getString(R.string.network_conn), dialogText(dialog));
        assertFalse(untouchable());
        assertEquals(View.GONE, loading());
        // Neither the slider request nor the token check reached the server.
        assertEquals(0, count("/slider") + count("/verifytoken"));
    }

    @Test
    public void replyAfterTheFragmentIsRemovedDoesNotCrash() throws Exception {
        open("vendor1", "vendor@123");
        View indicator = activity.findViewById(R.id.aviLoadingIndicatorView);
        activity.findViewById(R.id.refresh_fab).performClick();
        // commitNow removes the fragment synchronously while the request is in flight. The reply
        // still lands, and the loader returns to GONE without an exception.
        activity.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        waitFor(() -> indicator.getVisibility() == View.GONE);
        assertEquals(1, count("POST /verifytoken -> SUCCESS"));
    }

    @Test
    public void reportButtonOpensReports() throws Exception {
        open("vendor1", "vendor@123");
        activity.findViewById(R.id.fab_report).performClick();
        assertOpened(ReportServicesActivity.class, next());
    }

    @Test
    public void logoutForgetsTokenAndOpensLogin() throws Exception {
        open("vendor1", "vendor@123");
        String token = new SessionManager(context).getUSER_API_TOKEN();
        // Logout posts /logout, resets the token to AppConfig.USER_TOKEN, toasts the server
        // message and opens login.
        home.Logout();
        waitFor(activity::isFinishing);
        assertEquals(1, count("POST /logout -> SUCCESS Logged out"));
        assertEquals(AppConfig.USER_TOKEN, new SessionManager(context).getUSER_API_TOKEN());
        assertOpened(LoginActivity.class, next());
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        // the server no longer knows the old token
        new SessionManager(context).setApiToken("login", token, "hi");
        // Re-sending the old token through the recorder listener shows the server has dropped it:
        // the first field of the reply is FAILED.
        LoginRequest.getInstance(context).serverRequest(recorder(), "vendor1", "1", true, AppConfig.VERIFYTOKE_URL, new HashMap<>());
        waitFor(() -> reply != null);
        assertEquals("FAILED", reply[0]);
    }

    @Test
    public void logoutRefusedShowsServerMessageAndStays() throws Exception {
        open("vendor1", "vendor@123");
        // With an unknown token the server refuses the logout. Its message is shown, the screen
        // stays open and the token is kept.
        new SessionManager(context).setApiToken("login", "unknown", "hi");
        home.Logout();
        SweetAlertDialog dialog = nextDialog(null);
        assertEquals("Invalid token", dialogText(dialog));
        assertFalse(activity.isFinishing());
        assertNull(next());
        assertEquals("unknown", new SessionManager(context).getUSER_API_TOKEN());
    }

    Dialog moveDialog(String amount) {
        // MoveWallet opens the form for moving money from the dmr wallet to the main wallet. The
        // amount is typed and submitted in one go.
        home.MoveWallet();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.amt)).setText(amount);
        dialog.findViewById(R.id.btn_submit).performClick();
        return dialog;
    }

    @Test
    public void moveWalletBothWays() throws Exception {
        open("dealer1", "dealer@123");
        Dialog dialog = moveDialog("100");
        // A valid amount closes the form before the reply arrives. Moving 100 takes dealer1 to 250
        // main and 400 dmr.
        assertFalse(dialog.isShowing());
        SweetAlertDialog done = nextDialog(null);
        assertEquals("Success", done.getTitleText());
        assertEquals("100 moved from the dmr wallet to the main wallet", dialogText(done));
        assertEquals("250.0", server.balance("dealer1", "main"));
        assertEquals("400.0", server.balance("dealer1", "dmr"));
        // then a token check refreshes the session
        waitFor(() -> "250.0".equals(new SessionManager(context).getUSER_BALANCE()));
        assertEquals("400.0", new SessionManager(context).getDMRBAL());
        // MoveWallet_Main_DMR takes the amount directly and moves the other way: main goes from
        // 250 to 200 and dmr from 400 to 450. A second token check follows.
        home.MoveWallet_Main_DMR("50");
        done = nextDialog(done);
        assertEquals("50 moved from the main wallet to the dmr wallet", dialogText(done));
        assertEquals("200.0", server.balance("dealer1", "main"));
        assertEquals("450.0", server.balance("dealer1", "dmr"));
        waitFor(() -> count("POST /verifytoken -> SUCCESS") == 2);
    }

    @Test
    public void blankAmountSendsNothingAndRefusalsShowServerMessage() throws Exception {
        open("vendor1", "vendor@123");
        // A blank amount keeps the form open with its error label and sends nothing.
        Dialog dialog = moveDialog("  ");
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.erroramt).getVisibility());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // the DMR wallet is empty: the server refuses
        moveDialog("5");
        SweetAlertDialog refused = nextDialog(null);
        assertEquals("Oops...", refused.getTitleText());
        assertEquals("Insufficient balance in the dmr wallet", dialogText(refused));
        home.MoveWallet_Main_DMR("5000");
        refused = nextDialog(refused);
        assertEquals("Insufficient balance in the main wallet", dialogText(refused));
        // Only one of the two refused moves appears as a /movewallet request. No token check
        // follows a refusal, and both balances stay unchanged.
        assertEquals(1, count("POST /movewallet ->"));
        assertEquals(0, count("/verifytoken"));
        assertEquals("20.0", server.balance("vendor1", "main"));
        assertEquals("0.0", server.balance("vendor1", "dmr"));
    }

    /** The BBPS dialog on screen. */
    Dialog bbpsDialog() {
        home.BBPSService();
        // The shown-dialogs list keeps every dialog from the test, so the last one still showing
        // that holds the BBPS grid is picked.
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.gridviewtabbbps) != null) shown = d;
        return shown;
    }

    @Test
    public void bbpsDialogListsBillServicesAndTapOpensOperators() throws Exception {
        open("vendor1", "vendor@123");
        Dialog dialog = bbpsDialog();
        GridView grid = dialog.findViewById(R.id.gridviewtabbbps);
        // Only bill services are listed, in an order of their own rather than the main grid's.
        assertEquals(List.of("Postpaid", "Electricity", "Bus", "LPG Gas"), names(grid));
        tap(grid, 1);
        // Tapping an entry dismisses the dialog and starts OperatorsActivity with the electricity
        // title and type.
        assertFalse(dialog.isShowing());
        Intent intent = next();
        assertOpened(OperatorsActivity.class, intent);
        assertEquals("Electricity Bill Payment", intent.getStringExtra(AppConfig.TITLE));
        assertEquals(AppConfig.Electricity, intent.getStringExtra(AppConfig.SELECTTYPE));
    }

    @Test
    public void noBillServicesGivesAnEmptyDialog() throws Exception {
        open("dealer1", "dealer@123");
        Dialog dialog = bbpsDialog();
        // With no bill services the grid is given no adapter at all.
        assertNull(((GridView) dialog.findViewById(R.id.gridviewtabbbps)).getAdapter());
    }

    @Test
    public void updateListenerRechecksTokenOrLogsOut() throws Exception {
        open("vendor1", "vendor@123");
        SessionManager session = new SessionManager(context);
        // A non-null bean with type 1 rechecks the token and blocks touch until the reply arrives.
        AppConfig.BALUPDATELISTENER.onUpdate(session, new RechargeBean(), "1", "2");
        assertTrue(untouchable());
        waitFor(() -> !untouchable());
        assertEquals(1, count("POST /verifytoken -> SUCCESS"));
        // no bean and another type: nothing is sent
        AppConfig.BALUPDATELISTENER.onUpdate(session, null, "1", "2");
        assertFalse(untouchable());
        // Type log logs out even with no bean, so it ends on the login screen with the token reset
        // and no further token check.
        AppConfig.BALUPDATELISTENER.onUpdate(session, null, "log", "2");
        waitFor(activity::isFinishing);
        assertOpened(LoginActivity.class, next());
        assertEquals(1, count("POST /verifytoken"));
        assertEquals(1, count("POST /logout -> SUCCESS"));
        assertEquals(AppConfig.USER_TOKEN, session.getUSER_API_TOKEN());
    }

    Dialog otpDialog() throws InterruptedException {
        home.RequestOTP();
        // RequestOTP answers asynchronously, so the wait is for a showing dialog that holds the
        // OTP field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.input_otp) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    void submit(Dialog dialog, String otp) {
        ((EditText) dialog.findViewById(R.id.input_otp)).setText(otp);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    String sentOtp() {
        synchronized (server.log) {
            // The server logs each OTP it issues, and the code is the last six characters of that
            // line. Synchronizing on the list keeps the server thread from appending while it is
            // streamed.
            String line = server.log.stream().filter(l -> l.startsWith("OTP for vendor1 9876500002: ")).findFirst().get();
            return line.substring(line.length() - 6);
        }
    }

    @Test
    public void otpRequestAndVerifyOpensKyc() throws Exception {
        open("vendor1", "vendor@123");
        Dialog dialog = otpDialog();
        assertEquals("OTP sent to 9876500002", ((TextView) dialog.findViewById(R.id.summary)).getText().toString());
        submit(dialog, sentOtp());
        assertFalse(dialog.isShowing());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = next();
        assertOpened(KycActivity.class, intent);
        assertEquals("false", intent.getStringExtra(AppConfig.SELECTTYPE));
        // A correct OTP closes the form and opens KycActivity with SELECTTYPE set to false, while
        // the server logs code 1317.
        assertEquals(1, count("POST /verifyuser -> 1317"));
    }

    @Test
    public void pendingOtpWrongOtpAndOneCharacter() throws Exception {
        open("vendor1", "vendor@123");
        Dialog first = otpDialog();
        ((Button) first.findViewById(R.id.cancel)).performClick();
        assertFalse(first.isShowing());
        Dialog again = otpDialog();
        assertTrue(again != first);
        assertEquals("OTP already sent", ((TextView) again.findViewById(R.id.summary)).getText().toString());
        // A single character is rejected locally and the dialog stays open. Two characters are
        // sent, and a wrong code gives one Invalid OTP warning and no KYC screen.
        submit(again, "5");
        assertTrue(again.isShowing());
        submit(again, "12");
        assertFalse(again.isShowing());
        SweetAlertDialog warning = nextDialog(null);
        assertEquals("Oops...", warning.getTitleText());
        assertEquals("Invalid OTP", dialogText(warning));
        assertEquals(1, count("POST /verifyuser"));
        assertEquals(1, count("POST /verifyuser -> 101 Invalid OTP"));
        assertNull(next());
    }
}
