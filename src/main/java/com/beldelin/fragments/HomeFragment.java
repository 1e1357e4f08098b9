/*
 * Drives the home screen: a scrolling notice, a banner slider, a grid of service tiles and a
 * summary of the last recharge, all read from SessionManager. onCreate registers the fragment in
 * AppConfig.BALUPDATELISTENER and prepares a shared progress dialog. onCreateView binds the views,
 * requests slider images and fills the grid through PanelIcon. Every network method passes this
 * fragment as its RequestListener, and onStatus branches on the returned status string to repaint,
 * navigate or open dialogs. A refresh blocks window touches until onStatus, or the offline path of
 * userLogin, lifts the block. Tile taps, in the main grid and the BBPSService dialog, map a tile's
 * numeric id to a screen.
 */
package com.beldelin.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import bannerslider.banners.Banner;
import bannerslider.banners.DrawableBanner;
import bannerslider.banners.RemoteBanner;
import bannerslider.events.OnBannerClickListener;
import bannerslider.views.BannerSlider;

import com.clareinfotech.aepssdk.data.MenuAction;
import com.clareinfotech.aepssdk.data.Provider;
import com.clareinfotech.aepssdk.data.RetailerDetail;
import com.clareinfotech.aepssdk.ui.splash.SplashActivity;
import com.clareinfotech.aepssdk.util.config.AepsConfiguration;
import com.clareinfotech.aepssdk.util.config.SslPinningConfiguration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beldelin.R;
import com.beldelin.activity.DMRHistoryActivity;
import com.beldelin.activity.DyanmicActivity;
import com.beldelin.activity.HistoryActivity;
import com.beldelin.activity.KycActivity;
import com.beldelin.activity.LoginActivity;
import com.beldelin.activity.OperatorsActivity;
import com.beldelin.activity.ReportServicesActivity;
import com.beldelin.activity.ScanPayActivity;
import com.beldelin.adapter.HomeTabAdapter;
import com.beldelin.appsession.SessionManager;
import com.beldelin.clare.clareactivity.ClareMoneyActivity;
import com.beldelin.config.AppConfig;
import com.beldelin.config.Common;
import com.beldelin.config.CommonsObjects;
import com.beldelin.ekodmr.eko.MoneyActivity;
import com.beldelin.ekokyc.RequestOtp;
import com.beldelin.ekokyc.RequestOtpVerify;
import com.beldelin.ekosettlement.act.EkoSettlementActivity;
import com.beldelin.ipaydmr.activity.MoneyIPayActivity;
import com.beldelin.ipaykyc.KYCIPayActivity;
import com.beldelin.listener.BalUpdateListener;
import com.beldelin.listener.RequestListener;
import com.beldelin.model.HomeTabBean;
import com.beldelin.model.RechargeBean;
import com.beldelin.paytm.activity.AddMoneyActivity;
import com.beldelin.requestmanager.CallMeRequest;
import com.beldelin.requestmanager.LoginRequest;
import com.beldelin.requestmanager.LogoutRequest;
import com.beldelin.requestmanager.MoveRequest;
import com.beldelin.requestmanager.SliderImageRequest;
import com.beldelin.settlement.act.SettlementActivity;
import com.beldelin.usingupi.activity.UsingUPIActivity;
import com.beldelin.utils.Constant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Handles three roles. It is the click handler for the two floating buttons, the RequestListener
 * for the server requests it starts, and the BalUpdateListener that outside code calls to ask for
 * a refresh or a logout. Most state lives in public fields filled during onCreate and
 * onCreateView, so any method that touches views assumes onCreateView has already run.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, RequestListener, BalUpdateListener {
    /**
     * Simple class name, written to the Crashlytics log just before each exception is recorded, so
     * crash reports show which screen raised it.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Root of the inflated layout. onStatus, onUpdate and userLogin look up the loading indicator
     * through it, so a reply handled before onCreateView has run would fail inside their try
     * blocks.
     */
    public View view;
    public SessionManager session;
    /**
     * Summary views for the last recharge and the notice text. provider, mn, amt, time and
     * rechargestatus are bound inside a try block in onCreateView and repainted from the session
     * by the SUCCESS branch of onStatus.
     */
    public TextView saletarget, remainingtarget, provider, mn, amt, time, rechargestatus, marqueetext, textbox;
    /**
     * Both are set to this fragment in onCreate. Every request method passes requestListener, and
     * this fragment implements that interface through onStatus.
     */
    public RequestListener requestListener;
    public BalUpdateListener balUpdateListener;
    /**
     * Read once in onCreate from AppConfig.BALUPDATELISTENER_CUSTOMTAB, so this instance does not
     * see a listener stored there later. The SUCCESS branch of onStatus forwards a refresh to it
     * when it is non-null.
     */
    public BalUpdateListener custom_balUpdateListener;
    /**
     * One shared, non-cancelable progress dialog used by callMe, both wallet moves, RequestOTP and
     * OTPVerify. It is shown only through showDialog and dismissed by hideDialog, which is called
     * only at the top of onStatus. A reply reaching onStatus is therefore what closes it.
     */
    public ProgressDialog pDialog;
    public Common common;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public Toolbar toolbar;
    public FloatingActionButton fab;
    /**
     * adapter feeds the main service grid built by PanelIcon, and adapterbbps feeds the grid
     * inside the BBPSService dialog. Both are replaced with new instances each time their builder
     * method runs.
     */
    public HomeTabAdapter adapter,adapterbbps;
    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Holds the AlertDialog builder created by the most recent BBPSService call.
     */
    public AlertDialog.Builder builder;

    /**
     * Public no-argument constructor, which the Android framework needs to recreate the fragment
     * from saved state. All setup happens in the lifecycle methods instead.
     */
    public HomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Changes the soft-input mode of the whole host activity window, not only this fragment,
        // so the keyboard stays hidden while this screen is up.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // The session wrapper is created before anything reads it. onCreateView, getTabList and
        // each request method use this instance.
        session = new SessionManager(getActivity());
        common = new Common(getActivity());
        requestListener = this;
        balUpdateListener = this;
        // Publishes this fragment in a static slot so other screens can call onUpdate. A later
        // HomeFragment overwrites the slot, which is why onDestroy clears it only when it still
        // holds this instance.
        AppConfig.BALUPDATELISTENER = this;
        custom_balUpdateListener = AppConfig.BALUPDATELISTENER_CUSTOMTAB;
        pDialog = new ProgressDialog(getActivity());
        // The dialog cannot be dismissed by back or outside taps, so in this code only hideDialog
        // closes it.
        pDialog.setCancelable(false);
        // Initialize ImageLoader with configuration.
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton. Initialising it only when isInited is false
        // keeps the first configuration and lets this run on every fragment creation without
        // reconfiguring it.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the global registration made in onCreate, unless a newer fragment took it.
        if (AppConfig.BALUPDATELISTENER == this)
            AppConfig.BALUPDATELISTENER = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);

        coordinatorLayout = view.findViewById(R.id.coordinatorhome);
        // The loading indicator starts hidden. The refresh button and onUpdate show it, and
        // onStatus or the offline path of userLogin hide it again.
        view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);

        marqueetext = view.findViewById(R.id.marqueetext);
        // RelativeLayout params require the notice's parent to be a RelativeLayout. These first
        // params let the view fill the width and size itself to its text; the posted runnable
        // below then freezes whatever size the first layout produced.
        marqueetext.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Notices of length 0 or 1 are replaced with a single space. Longer values go through
        // Html.fromHtml, so markup tags are rendered rather than shown as text.
        if (session.getUSER_APP_NOTICE().length() > 1) {
            marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
        } else {
            marqueetext.setText(" ");
        }
        // A TextView marquee scrolls only while the view is selected, so setSelected(true) starts
        // the scroll once single-line mode keeps the text on one line.
        marqueetext.setSingleLine(true);
        marqueetext.setSelected(true);
        // post defers the resize until after the first layout pass, when getWidth and getHeight
        // return measured values instead of 0. The fixed size it sets stays in place when onStatus
        // later changes the text.
        marqueetext.post(new Runnable() {
            @Override
            public void run() {
                marqueetext.setLayoutParams(new RelativeLayout.LayoutParams(
                        marqueetext.getWidth(),
                        marqueetext.getHeight()));
            }
        });
        // Banner Slider
        bannerSlider = view.findViewById(R.id.banner_slider1);
        // Requests slider images right after the slider view is found. The banners themselves are
        // set later by setBannerSlider, which onStatus calls on status "899", so bannerSlider must
        // be assigned before this request is sent.
        getsliderimages();
        textbox = view.findViewById(R.id.textbox);
        gridviewtab = view.findViewById(R.id.gridviewtab);
        // PanelIcon writes to gridviewtab, so it must follow the findViewById call above. Called
        // earlier, the null grid would throw inside PanelIcon's try and the grid would stay empty.
        PanelIcon();
        textbox.setText(getString(R.string.recharge_paybills));
        saletarget = view.findViewById(R.id.saletarget);
        remainingtarget = view.findViewById(R.id.remainingtarget);
        // Sale and remaining targets are shown as the stored strings, with no formatting applied.
        saletarget.setText(session.getPrefSaletarget());
        remainingtarget.setText(session.getPrefRemainingtarget());
        // One try covers all the recharge fields. If anything inside fails, such as a time string
        // that does not match the input pattern, the catch shows the raw stored time instead of a
        // formatted one.
        try {
            provider = view.findViewById(R.id.recharge_provider);
            provider.setText(session.getUSER_Provider());

            mn = view.findViewById(R.id.recharge_mn);
            mn.setText(session.getUSER_MobileNumber());

            amt = view.findViewById(R.id.recharge_amount);
            // The currency sign is prepended to the stored text, so an amount stored as "50" reads
            // as the sign followed by 50.
            amt.setText(AppConfig.RUPEE_SIGN + session.getUSER_Amt());

            time = view.findViewById(R.id.recharge_time);
            rechargestatus = view.findViewById(R.id.recharge_status);

            // The stored time may be the literal text "null" as well as empty. Both cases show
            // nothing rather than being parsed.
            if (!session.getUSER_Time().equals("null")) {
                if (session.getUSER_Time().length() > 0) {
                    // Input is ISO-like local time without a zone. Output pairs a 12-hour hour
                    // with an AM/PM marker, so 14:05 prints as "02:05:PM".
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    // parse throws ParseException when the text does not start with the pattern,
                    // which sends control to the catch below. Text after the seconds, such as
                    // fractional seconds, is ignored because DateFormat.parse need not consume the
                    // whole string.
                    Date date = originalFormat.parse(session.getUSER_Time());
                    // EE gives the abbreviated weekday and MMMM the full month name, both in the
                    // device's default locale.
                    SimpleDateFormat newFormat = new SimpleDateFormat("EE dd MMMM yyyy hh:mm:aa");
                    time.setText(newFormat.format(date));
                } else {
                    time.setText("");
                }
            } else {
                time.setText("");
            }


            // Only the exact text "FAILED" is shown in red. Any other status, including an empty
            // one, gets the fixed color below.
            if (session.getUSER_Status().equals("FAILED")) {
                rechargestatus.setTextColor(Color.RED);
                rechargestatus.setText(session.getUSER_Status());
            } else {
                rechargestatus.setTextColor(Color.parseColor("#259b24"));
                rechargestatus.setText(session.getUSER_Status());
            }
        } catch (Exception e) {
            // Fallback for any failure above: the unformatted stored time is shown as it is.
            time.setText(session.getUSER_Time());
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        // Both floating buttons share this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.refresh_fab).setOnClickListener(this);
        view.findViewById(R.id.fab_report).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.refresh_fab:
                    // Shows the indicator and blocks all touches on the window before verifying
                    // the token. The block is lifted in onStatus once a reply arrives, or in
                    // userLogin itself when there is no network.
                    this.view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                    // This below method avoid user ineraction with mobile phone touch. As a result it avoid to click any button of app
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    userLogin();
                    break;
                case R.id.fab_report:
                    // Opens the reports screen with the same slide transition used for most
                    // navigation in this fragment.
                    Intent intentreport = new Intent(getActivity(), ReportServicesActivity.class);
                    getActivity().startActivity(intentreport);
                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the API token and the JSON format flag to the slider URL. When there is no network, no
     * request is made and a warning dialog appears instead, so the slider keeps whatever it showed
     * until setBannerSlider runs.
     */
    public void getsliderimages() {
        try {

            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                // Parameter map for the request: the token under API_TOKEN and the JSON flag under
                // FORMAT, the same pair most requests in this fragment send.
                Map<String, String> hashmMap = new HashMap<>();
                hashmMap.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                hashmMap.put(AppConfig.FORMAT, AppConfig.JSON);
                SliderImageRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.USER_GETSLIDER_URL, hashmMap);

            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Verifies the stored session token, passing the user name, the fixed arguments "1" and true,
     * and an empty parameter map. On its online path it neither shows nor clears the indicator or
     * the touch block; callers set those up beforehand, and onStatus clears them.
     */
    public final void userLogin() {

        try {

            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                HashMap<String, String> hashmap = new HashMap<>();
                LoginRequest.getInstance(getActivity()).serverRequest(requestListener, session.getUSER_NAME(), "1", true, AppConfig.VERIFYTOKE_URL, hashmap);

            } else {
                // No request is sent, so no reply will clear the indicator and touch block set by
                // onClick or onUpdate. They are undone here; otherwise the screen would stay
                // untouchable.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                // This below method clockwise tounch event from mobile phone. As a result it will enable user interaction
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a callback. The progress dialog stays up until onStatus hides it, and
     * the status "CALL" then shows the server message in a success dialog titled with the status.
     */
    public final void callMe() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getActivity())) {

                pDialog.setMessage(getActivity().getString(R.string.please_wait));
                showDialog();
                Map<String, String> hashmap = new HashMap<>();
                hashmap.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                hashmap.put(AppConfig.FORMAT, AppConfig.JSON);
                CallMeRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.CALLME_URL, hashmap);

            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends a logout request without a progress dialog. onStatus handles the "LOGOUT" reply by
     * overwriting the stored token and returning to LoginActivity.
     */
    public void Logout() {
        try {

            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                Map<String, String> hashmap = new HashMap<>();
                hashmap.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                hashmap.put(AppConfig.FORMAT, AppConfig.JSON);
                LogoutRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.USER_LOGOUT_URL, hashmap);

            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Moves the given amount through MOVE_WALLET_URL. The amount is passed through as text, so
     * nothing beyond the non-empty check in the amount dialog validates it on this side. A "MOVE"
     * reply shows success and then calls userLogin to refresh the shown values.
     */
    public void MoveWallet(String amount) {
        try {

            if (CommonsObjects.networkCheck.checkNow(getActivity())) {

                // Uses a literal progress message here, rather than the please_wait resource that
                // callMe uses.
                pDialog.setMessage("Please wait...");
                showDialog();
                Map<String, String> hashmap = new HashMap<>();
                hashmap.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                // The amount goes under the AMT key, alongside the usual token and format keys.
                hashmap.put(AppConfig.AMT, amount);
                hashmap.put(AppConfig.FORMAT, AppConfig.JSON);
                MoveRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.MOVE_WALLET_URL, hashmap);

            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.oops))
                        .setContentText(getActivity().getString(R.string.network_conn))
                        .show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same request shape as MoveWallet(String), sent to MOVE_WALLET_MAIN_DMR_URL instead.
     */
    public void MoveWallet_Main_DMR(String amount) {
        try {

            if (CommonsObjects.networkCheck.checkNow(getActivity())) {

                pDialog.setMessage("Please wait...");
                showDialog();
                Map<String, String> hashmap = new HashMap<>();
                hashmap.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                hashmap.put(AppConfig.AMT, amount);
                hashmap.put(AppConfig.FORMAT, AppConfig.JSON);
                MoveRequest.getInstance(getActivity()).serverRequest(requestListener, AppConfig.MOVE_WALLET_MAIN_DMR_URL, hashmap);

            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getActivity().getString(R.string.oops))
                        .setContentText(getActivity().getString(R.string.network_conn))
                        .show();

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Central handler for replies. Before branching it hides the indicator, lifts the touch block
     * and closes the progress dialog, so the screen becomes usable again whichever request
     * produced the reply. The status string then selects one branch, and unmatched statuses fall
     * to the last else.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            // This below method clockwise tounch event from mobile phone. As a result it will enable user interaction
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            hideDialog();
            // On SUCCESS the views are repainted from the session. PanelIcon rebuilds the grid so
            // the tiles follow the current enable flags.
            if (status.equals("SUCCESS")) {
                PanelIcon();
                // Unlike onCreateView there is no length check here, so an empty notice leaves the
                // marquee empty rather than holding a single space.
                marqueetext.setText(Html.fromHtml(session.getUSER_APP_NOTICE()));
                marqueetext.setSingleLine(true);
                marqueetext.setSelected(true);
                provider.setText(session.getUSER_Provider());
                mn.setText(session.getUSER_MobileNumber());
                amt.setText(AppConfig.RUPEE_SIGN + session.getUSER_Amt());
                try {

                    // Same handling for the "null" text, empty text and parse failures as in
                    // onCreateView. It has its own catch, so a bad time does not skip the forward
                    // to custom_balUpdateListener below.
                    if (!session.getUSER_Time().equals("null")) {

                        if (session.getUSER_Time().length() > 0) {
                            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date date = originalFormat.parse(session.getUSER_Time());
                            SimpleDateFormat newFormat = new SimpleDateFormat("EE dd MMMM yyyy hh:mm:aa");
                            time.setText(newFormat.format(date));
                        } else {
                            time.setText("");
                        }
                    } else {
                        time.setText("");
                    }

                    if (session.getUSER_Status().equals("FAILED")) {
                        rechargestatus.setTextColor(Color.RED);
                        rechargestatus.setText(session.getUSER_Status());
                    } else {
                        rechargestatus.setTextColor(Color.parseColor("#259b24"));
                        rechargestatus.setText(session.getUSER_Status());
                    }
                } catch (Exception e) {
                    // Fallback inside the SUCCESS branch: the raw stored time is shown and the
                    // branch carries on to the forward below.
                    time.setText(session.getUSER_Time());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }

                // Forwards the refresh with a null RechargeBean and the fixed strings "1" and "2".
                // In this class's own onUpdate, a call with those arguments would take neither
                // branch.
                if (custom_balUpdateListener != null) {
                    custom_balUpdateListener.onUpdate(session, null, "1", "2");
                }

            } else if (status.equals("LOGINOTP")) {
                // LOGINOTP sends the user back to LoginActivity and finishes the host activity.
                // The indicator and touch steps repeat those already done at the top of this
                // method.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                // This below method clockwise tounch event from mobile phone. As a result it will enable user interaction
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // finish removes the host activity from the back stack, so pressing back on the
                // login screen does not return here.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("899")) {
                // Builds the slider from the banner list in Constant.BANNER.
                setBannerSlider();
            } else if (status.equals("CALL")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(status)
                        .setContentText(message)
                        .show();
            } else if (status.equals("LOGOUT")) {
                // Replaces the stored token with the logout values before leaving, so the next
                // screen starts without the old token. The toast text is built as "" plus message,
                // so a null message shows as the word null.
                session.setApiToken(AppConfig.USER_LOGOUT, AppConfig.USER_TOKEN, AppConfig.USER_TOKEN);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
            } else if (status.equals("101")) {
                // Shows the server message under the generic oops title.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else if (status.equals("MOVE")) {

                // After a successful move, userLogin refreshes the session values. Unlike the
                // refresh button, it is called here without showing the indicator or blocking
                // touches.
                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();
                userLogin();
            } else if (status.equals("1317")) {

                // Opens the KYC screen with SELECTTYPE set to the text "false". The same launch
                // follows the "876" toast below.
                Intent intentkyc = new Intent(getActivity(), KycActivity.class);
                intentkyc.putExtra(AppConfig.SELECTTYPE, "false");
                getActivity().startActivity(intentkyc);
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (status.equals("1282")) {

                // Opens the OTP entry dialog with the server message as its summary. The "302"
                // branch below does the same.
                OTPDialog(message);

            } else if (status.equals("876")) {
                // Centres the toast before opening the KYC screen, so the message shows while the
                // screen changes.
                Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                toast.show();
                Intent intentkyc = new Intent(getActivity(), KycActivity.class);
                intentkyc.putExtra(AppConfig.SELECTTYPE, "false");
                getActivity().startActivity(intentkyc);
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (status.equals("302")) {

                OTPDialog(message);

            } else if (status.equals("FAILED")) {
                // FAILED is handled like LOGINOTP: the user goes back to LoginActivity and the
                // host activity is finished.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                // This below method clockwise tounch event from mobile phone. As a result it will enable user interaction
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (status.equals("ERROR")) {
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                // This below method clockwise tounch event from mobile phone. As a result it will enable user interaction
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                // Any status not matched above lands here and sees only the generic server text,
                // not the server message. A null status instead throws at the first equals and
                // goes to the catch.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                // This below method clockwise tounch event from mobile phone. As a result it will enable user interaction
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }

        } catch (Exception e) {
            // Even after a failure inside a branch, the indicator is hidden, and touches are
            // re-enabled while the fragment still has an activity. An exception therefore does not
            // leave the screen blocked.
            view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            // This below method clockwise tounch event from mobile phone. As a result it will enable user interaction
            if (getActivity() != null)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(SessionManager session, RechargeBean rechargeBean, String type, String mode) {
        try {
            if (session != null && rechargeBean != null) {
                // Same indicator and touch block as the refresh button, since the reply to
                // userLogin is what clears them.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                // This below method avoid user ineraction with mobile phone touch. As a result it avoid to click any button of app
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                userLogin();
            } else if (type.equals("log")) {

                Logout();
            }
            // Initialize ImageLoader with configuration.
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Builds the slider contents from the static Constant.BANNER list. Each URL has its spaces
     * replaced with %20 and nothing else encoded, so "a b.png" becomes "a%20b.png". With no
     * banners, the slider gets a single local logo so it is not left empty.
     */
    public final void setBannerSlider() {


        try {
            List<Banner> remoteBanners = new ArrayList<>();
            if (Constant.BANNER.size() > 0 && Constant.BANNER != null) {
                for (int i = 0; i < Constant.BANNER.size(); i++) {
                    remoteBanners.add(new RemoteBanner(Constant.BANNER.get(i).getBannerurl().replaceAll(" ", "%20")));
                }
            } else {
                remoteBanners.add(new DrawableBanner(R.drawable.logo));

            }

            bannerSlider.setBanners(remoteBanners);
            bannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onClick(int position) {
                }
            });


        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Declared here rather than with the other fields. gridviewtab is bound in onCreateView and
     * gridviewtabbbps in BBPSService.
     */
    public GridView gridviewtab,gridviewtabbbps;
    public BannerSlider bannerSlider;

    /**
     * Builds a new tile list on each call from the session's enable flags. These are strings
     * compared with "true", except the two LOGIN_RESPONSE booleans. The order of the checks is the
     * display order, and each tile's integer id is the key PanelIcon switches on. With only
     * prepaid and electricity enabled, the list holds ids 1, 8 and 1000, so position 1 opens
     * electricity.
     */
    public List<HomeTabBean> getTabList() {
        List<HomeTabBean> homeTabBeans = new ArrayList<>();
        try {
            if (session.getEnablePrepaid().equals("true")) {
                // Each tile carries its id twice: as the integer the click switch reads and as a
                // matching string.
                homeTabBeans.add(new HomeTabBean(1, R.drawable.ic_prepaid, getResources().getString(R.string.MOBILE_HOME), "1"));
            }

            if (session.getEnableDth().equals("true")) {
                homeTabBeans.add(new HomeTabBean(2, R.drawable.ic_dishtv, getResources().getString(R.string.DTH_HOME), "2"));
            }
            if (session.getEnablePostpaid().equals("true")) {
                homeTabBeans.add(new HomeTabBean(3, R.drawable.ic_postpaid, getResources().getString(R.string.POSTPAID_HOME), "3"));
            }

            if (session.getEnableElectricity().equals("true")) {
                homeTabBeans.add(new HomeTabBean(8, R.drawable.ic_elect, getResources().getString(R.string.ELECTRICITY_HOME), "8"));
            }


            if (session.getEnableLandline().equals("true")) {
                homeTabBeans.add(new HomeTabBean(5, R.drawable.ic_telephone, getResources().getString(R.string.LANDLINE_HOME), "5"));
            }

            if (session.getEnableBroadband().equals("true")) {
                homeTabBeans.add(new HomeTabBean(4, R.drawable.ic_router, getResources().getString(R.string.BROADBAND_HOME), "4"));
            }
            if (session.getEnableDatacard().equals("true")) {
                homeTabBeans.add(new HomeTabBean(6, R.drawable.ic_datacard_icon, getResources().getString(R.string.DATACARD_HOME), "6"));
            }
            if (session.getEnableWaterbill().equals("true")) {
                homeTabBeans.add(new HomeTabBean(10, R.drawable.ic_water, getResources().getString(R.string.WATER_HOME), "10"));
            }
            if (session.getEnableGas().equals("true")) {
                homeTabBeans.add(new HomeTabBean(9, R.drawable.ic_gas_icon, getResources().getString(R.string.GAS_HOME), "9"));
            }
            if (session.enablelpggas().equals("true")) {
                homeTabBeans.add(new HomeTabBean(37, R.drawable.ic_gas_icon, getResources().getString(R.string.lpggas_HOME), "37"));
            }

            if (session.getEnableInsurence().equals("true")) {
                homeTabBeans.add(new HomeTabBean(11, R.drawable.ic_umbrella, getResources().getString(R.string.INSURANCE_HOME), "11"));
            }
            if (session.getEnableBusbooking().equals("true")) {
                homeTabBeans.add(new HomeTabBean(12, R.drawable.ic_bus, getResources().getString(R.string.BUS_HOME), "12"));
            }
            // These two flags come as booleans from the stored login response, not as strings.
            if (session.LOGIN_RESPONSE().isEnableutilities()) {
                homeTabBeans.add(new HomeTabBean(18, R.drawable.ic_utilities, getResources().getString(R.string.UTILITIES_HOME), "18"));
            }
            if (session.LOGIN_RESPONSE().isEnablewalletrecharge()) {
                homeTabBeans.add(new HomeTabBean(26, R.drawable.ic_wallet, getResources().getString(R.string.WALLET_HOME), "26"));
            }

            if (session.enableloan().equals("true")) {
                homeTabBeans.add(new HomeTabBean(27, R.drawable.ic_loan, getResources().getString(R.string.loan_HOME), "27"));
            }
            if (session.enablefastag().equals("true")) {
                homeTabBeans.add(new HomeTabBean(28, R.drawable.ic_fastags, getResources().getString(R.string.fastag_HOME), "28"));
            }

            // The caption comes from a session setting rather than a string resource.
            if (session.getEnableImps_EKO().equals("true")) {
                homeTabBeans.add(new HomeTabBean(14, R.drawable.ic_money_four, session.getPrefSettingsEkoName(), "14"));
            }


            // The call-me tile is added unconditionally as the last entry, so the list is empty
            // only if an exception occurs before any tile is added. A throw part-way returns the
            // tiles added so far, without this one.
            homeTabBeans.add(new HomeTabBean(1000, R.drawable.question, getResources().getString(R.string.Call_Me), "1000"));

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return homeTabBeans;
    }

    /**
     * Fills the main grid from getTabList and wires taps to navigation. When the list is empty,
     * the whole tab section is hidden.
     */
    public final void PanelIcon() {
        try {

            // getTabList is rebuilt for the size check, for the adapter and again on each tap,
            // each time reading the session. A tapped position therefore maps to the tile shown
            // only while the enable flags stay unchanged since this adapter was built. The SUCCESS
            // branch of onStatus reruns PanelIcon to keep them in step.
            if (getTabList().size() > 0) {
                adapter = new HomeTabAdapter(getActivity(), getTabList(), "");
                gridviewtab.setAdapter(adapter);

                // The try around this method covers only the setup. An exception thrown later
                // inside onItemClick is not caught by it.
                gridviewtab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Switches on the tile id, not the position. Most cases open
                        // OperatorsActivity with a title string and a SELECTTYPE extra and then
                        // apply the slide transition. An id with no case does nothing.
                        switch (getTabList().get(position).getId()) {
                            case 1:
                                Intent intent = new Intent(getActivity(), OperatorsActivity.class);
                                intent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MOBILE_HOME));
                                intent.putExtra(AppConfig.SELECTTYPE, AppConfig.Prepaid);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 2:
                                Intent Dthintent = new Intent(getActivity(), OperatorsActivity.class);
                                Dthintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_HOME));
                                Dthintent.putExtra(AppConfig.SELECTTYPE, AppConfig.DTH);
                                getActivity().startActivity(Dthintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 3:
                                Intent Postpaidintent = new Intent(getActivity(), OperatorsActivity.class);
                                Postpaidintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_POSTPAID_HOME));
                                Postpaidintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Postpaid);
                                getActivity().startActivity(Postpaidintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 4:
                                Intent Broadbandintent = new Intent(getActivity(), OperatorsActivity.class);
                                Broadbandintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_BROADBAND_HOME));
                                Broadbandintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Broadband);
                                getActivity().startActivity(Broadbandintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 5:
                                Intent Landintent = new Intent(getActivity(), OperatorsActivity.class);
                                Landintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LANDLINE_HOME));
                                Landintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Landline);
                                getActivity().startActivity(Landintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 6:
                                Intent Datacardintent = new Intent(getActivity(), OperatorsActivity.class);
                                Datacardintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_DATACARD_HOME));
                                Datacardintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Data_Card);
                                getActivity().startActivity(Datacardintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 7:
                                Intent Dthconnintent = new Intent(getActivity(), OperatorsActivity.class);
                                Dthconnintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                                Dthconnintent.putExtra(AppConfig.SELECTTYPE, AppConfig.DTHCONNS);
                                getActivity().startActivity(Dthconnintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 8:
                                Intent Electintent = new Intent(getActivity(), OperatorsActivity.class);
                                Electintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                                Electintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Electricity);
                                getActivity().startActivity(Electintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 9:
                                Intent Gasinetnt = new Intent(getActivity(), OperatorsActivity.class);
                                Gasinetnt.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_GAS_HOME));
                                Gasinetnt.putExtra(AppConfig.SELECTTYPE, AppConfig.Gas);
                                getActivity().startActivity(Gasinetnt);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 10:
                                Intent Waterintent = new Intent(getActivity(), OperatorsActivity.class);
                                Waterintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_WATER_HOME));
                                Waterintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Water);
                                getActivity().startActivity(Waterintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 11:
                                Intent Insuranceintent = new Intent(getActivity(), OperatorsActivity.class);
                                Insuranceintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                                Insuranceintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Insurance);
                                getActivity().startActivity(Insuranceintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 12:
                                // The bus booking tile shows only a coming-soon toast.
                                Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
                                break;
                            case 13:
                                // The DMR type is stored before a screen is chosen. If KYC is
                                // mandatory, an approved KYC opens MoneyIPayActivity and an
                                // unapproved one opens KYCIPayActivity; if KYC is not mandatory,
                                // MoneyIPayActivity opens directly.
                                session.setDMRType(AppConfig.IPAY_TYPE);
                                if (session.LOGIN_RESPONSE().isIpaydmrkycmandatory()) {
                                    if (session.LOGIN_RESPONSE().isIsipaykycapproved()) {
                                        Intent Iintentpaykyc = new Intent(getActivity(), MoneyIPayActivity.class);
                                        getActivity().startActivity(Iintentpaykyc);
                                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                                    } else {
                                        Intent Iintentpaykyc = new Intent(getActivity(), KYCIPayActivity.class);
                                        getActivity().startActivity(Iintentpaykyc);
                                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                    }
                                } else {
                                    Intent Iintentpay = new Intent(getActivity(), MoneyIPayActivity.class);
                                    getActivity().startActivity(Iintentpay);
                                    getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                }
                                break;
                            case 14:
                                // Opens MoneyActivity directly; this fragment makes no KYC check
                                // for this tile.
                                Intent Iintentmoney = new Intent(getActivity(), MoneyActivity.class);
                                getActivity().startActivity(Iintentmoney);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 15:
                                Intent Iintentaeps = new Intent(getActivity(), ClareMoneyActivity.class);
                                getActivity().startActivity(Iintentaeps);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            //UTILITIES_HOME
                            case 18:
                                Intent intentUti = new Intent(getActivity(), OperatorsActivity.class);
                                intentUti.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_UTILITIES_HOME));
                                intentUti.putExtra(AppConfig.SELECTTYPE, AppConfig.UTILITIES);
                                getActivity().startActivity(intentUti);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 25:
                                // Unlike the operator tiles, this opens DyanmicActivity preset to
                                // a single operator. It passes the fixed OPCODE "999" and an icon
                                // URL joined from IMG_URL, the session icon path, the
                                // GOOGLE_PLAY_STORE constant and ICON_FORMAT.
                                Intent intentgp = new Intent(getActivity(), DyanmicActivity.class);
                                intentgp.putExtra(AppConfig.SELECTTYPE, AppConfig.WALLET_RECHARGE);
                                intentgp.putExtra(AppConfig.OPCODE, "999");
                                intentgp.putExtra(AppConfig.OPICON, AppConfig.IMG_URL + session.getIconPath() + AppConfig.GOOGLE_PLAY_STORE + AppConfig.ICON_FORMAT);
                                intentgp.putExtra(AppConfig.OPNAME, AppConfig.GOOGLE_PLAY_STORE);
                                intentgp.putExtra(AppConfig.TITLE, AppConfig.GOOGLE_PLAY_STORE);
                                getActivity().startActivity(intentgp);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 26:
                                Intent Iintentwallet = new Intent(getActivity(), OperatorsActivity.class);
                                Iintentwallet.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_WALLET_HOME));
                                Iintentwallet.putExtra(AppConfig.SELECTTYPE, AppConfig.WALLET_RECHARGE);
                                getActivity().startActivity(Iintentwallet);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 27:
                                Intent intentll = new Intent(getActivity(), OperatorsActivity.class);
                                intentll.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LOAN_HOME));
                                intentll.putExtra(AppConfig.SELECTTYPE, AppConfig.LOAN);
                                getActivity().startActivity(intentll);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 28:
                                Intent intenttag = new Intent(getActivity(), OperatorsActivity.class);
                                intenttag.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_FASTAG_HOME));
                                intenttag.putExtra(AppConfig.SELECTTYPE, AppConfig.FASTag);
                                getActivity().startActivity(intenttag);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 29:
                                Intent intentcable = new Intent(getActivity(), OperatorsActivity.class);
                                intentcable.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_CABLETV_HOME));
                                intentcable.putExtra(AppConfig.SELECTTYPE, AppConfig.Cable_TV);
                                getActivity().startActivity(intentcable);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 30:
                                Intent intentclub = new Intent(getActivity(), OperatorsActivity.class);
                                intentclub.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                                intentclub.putExtra(AppConfig.SELECTTYPE, AppConfig.Clubs_and_Associations);
                                getActivity().startActivity(intentclub);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 31:
                                Intent intentcerdi = new Intent(getActivity(), OperatorsActivity.class);
                                intentcerdi.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                                intentcerdi.putExtra(AppConfig.SELECTTYPE, AppConfig.Credit_Card);
                                getActivity().startActivity(intentcerdi);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 32:
                                Intent intenteducation = new Intent(getActivity(), OperatorsActivity.class);
                                intenteducation.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                                intenteducation.putExtra(AppConfig.SELECTTYPE, AppConfig.Education_Fees);
                                getActivity().startActivity(intenteducation);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 33:
                                Intent intenthealthinsu = new Intent(getActivity(), OperatorsActivity.class);
                                intenthealthinsu.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                                intenthealthinsu.putExtra(AppConfig.SELECTTYPE, AppConfig.Health_Insurance);
                                getActivity().startActivity(intenthealthinsu);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 34:
                                Intent intenthospitals = new Intent(getActivity(), OperatorsActivity.class);
                                intenthospitals.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                                intenthospitals.putExtra(AppConfig.SELECTTYPE, AppConfig.Hospital);
                                getActivity().startActivity(intenthospitals);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 35:
                                Intent intenthouse = new Intent(getActivity(), OperatorsActivity.class);
                                intenthouse.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                                intenthouse.putExtra(AppConfig.SELECTTYPE, AppConfig.Housing_Society);
                                getActivity().startActivity(intenthouse);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 36:
                                Intent intentlifeinsu = new Intent(getActivity(), OperatorsActivity.class);
                                intentlifeinsu.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                                intentlifeinsu.putExtra(AppConfig.SELECTTYPE, AppConfig.Life_Insurance);
                                getActivity().startActivity(intentlifeinsu);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 37:
                                Intent intentlpggas = new Intent(getActivity(), OperatorsActivity.class);
                                intentlpggas.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LPGGAS_HOME));
                                intentlpggas.putExtra(AppConfig.SELECTTYPE, AppConfig.LPG_Gas);
                                getActivity().startActivity(intentlpggas);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 38:
                                Intent intentmunicipalservices = new Intent(getActivity(), OperatorsActivity.class);
                                intentmunicipalservices.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                                intentmunicipalservices.putExtra(AppConfig.SELECTTYPE, AppConfig.Municipal_Services);
                                getActivity().startActivity(intentmunicipalservices);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 39:
                                Intent intentmunicipaltaxes = new Intent(getActivity(), OperatorsActivity.class);
                                intentmunicipaltaxes.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                                intentmunicipaltaxes.putExtra(AppConfig.SELECTTYPE, AppConfig.Municipal_Taxes);
                                getActivity().startActivity(intentmunicipaltaxes);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 40:
                                Intent intentmutualfund = new Intent(getActivity(), OperatorsActivity.class);
                                intentmutualfund.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                                intentmutualfund.putExtra(AppConfig.SELECTTYPE, AppConfig.Mutual_Fund);
                                getActivity().startActivity(intentmutualfund);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 41:
                                Intent intentsubscriptionfees = new Intent(getActivity(), OperatorsActivity.class);
                                intentsubscriptionfees.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                                intentsubscriptionfees.putExtra(AppConfig.SELECTTYPE, AppConfig.Subscription_Fees);
                                getActivity().startActivity(intentsubscriptionfees);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            //UPI
                            case 51:
                                // Tiles 51 to 56 open their screens directly, except 52, which
                                // checks KYC first.
                                Intent intentupi = new Intent(getActivity(), UsingUPIActivity.class);
                                getActivity().startActivity(intentupi);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            // Aeps
                            case 52:
                                // Only the exact text "false" starts the OTP-based KYC request.
                                // Any other value, including an empty one, goes on to build the
                                // SDK menu.
                                if (session.isekokycapproved().equals("false")) {
                                    RequestOTP();
                                } else {
                                    // Menu order is cash withdrawal, then the AADHAR_PAY entry
                                    // when its flag is "true", then balance enquiry and mini
                                    // statement.
                                    ArrayList<MenuAction> menuAction = new ArrayList<>();
                                    menuAction.add(MenuAction.CASH_WITHDRAWAL);
                                    if (session.enableaadhaarpay().equals("true")) {
                                        menuAction.add(MenuAction.AADHAR_PAY);
                                    }
                                    menuAction.add(MenuAction.BALANCE_ENQUIRY);
                                    menuAction.add(MenuAction.MINI_STATEMENT);

                                    AepsConfiguration.Builder builder = new AepsConfiguration.Builder()
                                            .doRootCheck(false)
                                            .doTestDeviceCheck(false)
                                            .doVersionCheck(false)
                                            .provider(Provider.EKO)
                                            .sslPinning(new SslPinningConfiguration(false, AppConfig.DOMAIN_AEPS, Collections.singletonList(AppConfig.SHA_256)))
                                            .mainMenu(menuAction)
                                            .retailerDetail(new RetailerDetail(session.getUSER_API_TOKEN()));

                                    // Starts the SDK's SplashActivity with the configuration built
                                    // above.
                                    SplashActivity.Companion.start(getActivity(), builder.build());
                                }
                                break;
                            //Settlement
                            case 53:
                                Intent intentSett = new Intent(getActivity(), SettlementActivity.class);
                                getActivity().startActivity(intentSett);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            //Pay
                            case 54:
                                Intent pay = new Intent(getActivity(), AddMoneyActivity.class);
                                getActivity().startActivity(pay);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            //Scan and pay
                            case 55:
                                Intent scan = new Intent(getActivity(), ScanPayActivity.class);
                                getActivity().startActivity(scan);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            //Eko Settlement
                            case 56:
                                Intent eko_scan = new Intent(getActivity(), EkoSettlementActivity.class);
                                getActivity().startActivity(eko_scan);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 1000:
                                // Call Me issues a server request instead of navigating. Its
                                // result comes back as the "CALL" status.
                                callMe();
                                break;
                            case 1001:
                                // The history tiles open their activities with the usual slide
                                // transition.
                                Intent intentHistory = new Intent(getActivity(), HistoryActivity.class);
                                getActivity().startActivity(intentHistory);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;

                            case 1002:
                                Intent intentDmrHistory = new Intent(getActivity(), DMRHistoryActivity.class);
                                getActivity().startActivity(intentDmrHistory);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 1003:
                                // Puts the stored number in place of the TEXT placeholder in the
                                // WHSAPP template and opens the resulting URI with ACTION_VIEW.
                                // This uses the fragment's startActivity and applies no
                                // transition.
                                Uri uri = Uri.parse(AppConfig.WHSAPP.replace("TEXT", session.getPrefSettingsWhatsappNo()));
                                Intent sendIntent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                                startActivity(sendIntent);
                                break;
                        }
                    }
                });

            } else {
                // With no tiles at all, the enclosing tab section is hidden instead of showing an
                // empty grid.
                view.findViewById(R.id.tab).setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Both helpers check isShowing first, so repeated calls change nothing: show does nothing
     * while the dialog is visible, and hide does nothing when it is not.
     */
    public final void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public final void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * No-argument overload that asks for an amount in a custom dialog and passes it to
     * MoveWallet(String). The dialog cannot be dismissed by back or outside taps, only through its
     * two buttons.
     */
    public final void MoveWallet() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.move_wallet);

            ImageView imgpass = dialog.findViewById(R.id.icon);
            imgpass.setImageDrawable(getResources().getDrawable(R.drawable.ic_wallet_s));
            TextView tv_msg = dialog.findViewById(R.id.title);
            // The icon and title are set in code on the move_wallet layout; the title comes from
            // the withdraw_loan string.
            tv_msg.setText(getString(R.string.withdraw_loan));

            final EditText amt = dialog.findViewById(R.id.amt);

            final TextView erroramt = dialog.findViewById(R.id.erroramt);
            // Cancel just closes the dialog; no request is sent.
            Button btn_no = dialog.findViewById(R.id.cancel);
            btn_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            Button btn_submit = dialog.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // An empty or whitespace-only entry shows the error and keeps the dialog open.
                    // Otherwise the trimmed text is sent as it is, so "  250 " becomes "250";
                    // non-numeric text is not rejected here.
                    if (amt.getText().toString().trim().length() < 1) {
                        erroramt.setVisibility(View.VISIBLE);

                    } else {
                        // Dismisses before sending, so the progress dialog opened by
                        // MoveWallet(String) is the only dialog on screen.
                        dialog.dismiss();
                        erroramt.setVisibility(View.GONE);
                        MoveWallet(amt.getText().toString().trim());
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Shows a dialog holding a second grid of bill-payment tiles from getTabBBPSList. With no
     * enabled tiles, no adapter is set and the dialog opens with an empty grid.
     */
    public void BBPSService() {
        try {
            // Inflate layout using AlertDialog's builder
            View view = View.inflate(getContext(), R.layout.dialog_bbps, null);
            getTabBBPSList();
            gridviewtabbbps = view.findViewById(R.id.gridviewtabbbps);

            // AlertDialog
            builder = new AlertDialog.Builder(requireContext())
                    .setView(view);
            // The builder above uses requireContext, which throws when the fragment is detached.
            // The catch below then records the exception and no dialog is shown.
            final AlertDialog alertDialog = builder.create();
            // As in PanelIcon, the list is rebuilt for the size check, for the adapter and on
            // every tap, so positions match tiles only while the session flags stay unchanged.
            if (getTabBBPSList().size() > 0) {
                adapterbbps = new HomeTabAdapter(getActivity(), getTabBBPSList(), "");
                gridviewtabbbps.setAdapter(adapterbbps);

                gridviewtabbbps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Closes the picker first, so it is gone whatever the tapped id turns out
                        // to be, including an id with no case below.
                        alertDialog.dismiss();
                        // Each case launches OperatorsActivity with a title and a SELECTTYPE
                        // extra, followed by the slide transition, as the operator tiles of the
                        // main grid do.
                        switch (getTabBBPSList().get(position).getId()) {
                            case 3:
                                Intent Postpaidintent = new Intent(getActivity(), OperatorsActivity.class);
                                Postpaidintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_POSTPAID_HOME));
                                Postpaidintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Postpaid);
                                getActivity().startActivity(Postpaidintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 4:
                                Intent Broadbandintent = new Intent(getActivity(), OperatorsActivity.class);
                                Broadbandintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_BROADBAND_HOME));
                                Broadbandintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Broadband);
                                getActivity().startActivity(Broadbandintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 5:
                                Intent Landintent = new Intent(getActivity(), OperatorsActivity.class);
                                Landintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LANDLINE_HOME));
                                Landintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Landline);
                                getActivity().startActivity(Landintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 6:
                                Intent Datacardintent = new Intent(getActivity(), OperatorsActivity.class);
                                Datacardintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_DATACARD_HOME));
                                Datacardintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Data_Card);
                                getActivity().startActivity(Datacardintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 7:
                                Intent Dthconnintent = new Intent(getActivity(), OperatorsActivity.class);
                                Dthconnintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                                Dthconnintent.putExtra(AppConfig.SELECTTYPE, AppConfig.DTHCONNS);
                                getActivity().startActivity(Dthconnintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 8:
                                Intent Electintent = new Intent(getActivity(), OperatorsActivity.class);
                                Electintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                                Electintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Electricity);
                                getActivity().startActivity(Electintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 9:
                                Intent Gasinetnt = new Intent(getActivity(), OperatorsActivity.class);
                                Gasinetnt.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_GAS_HOME));
                                Gasinetnt.putExtra(AppConfig.SELECTTYPE, AppConfig.Gas);
                                getActivity().startActivity(Gasinetnt);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 10:
                                Intent Waterintent = new Intent(getActivity(), OperatorsActivity.class);
                                Waterintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_WATER_HOME));
                                Waterintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Water);
                                getActivity().startActivity(Waterintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 11:
                                Intent Insuranceintent = new Intent(getActivity(), OperatorsActivity.class);
                                Insuranceintent.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                                Insuranceintent.putExtra(AppConfig.SELECTTYPE, AppConfig.Insurance);
                                getActivity().startActivity(Insuranceintent);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            //UTILITIES_HOME
                            case 18:
                                Intent intentUti = new Intent(getActivity(), OperatorsActivity.class);
                                intentUti.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_UTILITIES_HOME));
                                intentUti.putExtra(AppConfig.SELECTTYPE, AppConfig.Utilities);
                                getActivity().startActivity(intentUti);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 26:
                                Intent Iintentwallet = new Intent(getActivity(), OperatorsActivity.class);
                                Iintentwallet.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_WALLET_HOME));
                                Iintentwallet.putExtra(AppConfig.SELECTTYPE, AppConfig.WALLET_RECHARGE);
                                getActivity().startActivity(Iintentwallet);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 27:
                                Intent intentll = new Intent(getActivity(), OperatorsActivity.class);
                                intentll.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LOAN_HOME));
                                intentll.putExtra(AppConfig.SELECTTYPE, AppConfig.LOAN);
                                getActivity().startActivity(intentll);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 28:
                                Intent intenttag = new Intent(getActivity(), OperatorsActivity.class);
                                intenttag.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_FASTAG_HOME));
                                intenttag.putExtra(AppConfig.SELECTTYPE, AppConfig.FASTag);
                                getActivity().startActivity(intenttag);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 29:
                                Intent intentcable = new Intent(getActivity(), OperatorsActivity.class);
                                intentcable.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_CABLETV_HOME));
                                intentcable.putExtra(AppConfig.SELECTTYPE, AppConfig.Cable_TV);
                                getActivity().startActivity(intentcable);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 30:
                                Intent intentclub = new Intent(getActivity(), OperatorsActivity.class);
                                intentclub.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                                intentclub.putExtra(AppConfig.SELECTTYPE, AppConfig.Clubs_and_Associations);
                                getActivity().startActivity(intentclub);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 31:
                                Intent intentcerdi = new Intent(getActivity(), OperatorsActivity.class);
                                intentcerdi.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                                intentcerdi.putExtra(AppConfig.SELECTTYPE, AppConfig.Credit_Card);
                                getActivity().startActivity(intentcerdi);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 32:
                                Intent intenteducation = new Intent(getActivity(), OperatorsActivity.class);
                                intenteducation.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                                intenteducation.putExtra(AppConfig.SELECTTYPE, AppConfig.Education_Fees);
                                getActivity().startActivity(intenteducation);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 33:
                                Intent intenthealthinsu = new Intent(getActivity(), OperatorsActivity.class);
                                intenthealthinsu.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                                intenthealthinsu.putExtra(AppConfig.SELECTTYPE, AppConfig.Health_Insurance);
                                getActivity().startActivity(intenthealthinsu);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 34:
                                Intent intenthospitals = new Intent(getActivity(), OperatorsActivity.class);
                                intenthospitals.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                                intenthospitals.putExtra(AppConfig.SELECTTYPE, AppConfig.Hospital);
                                getActivity().startActivity(intenthospitals);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 35:
                                Intent intenthouse = new Intent(getActivity(), OperatorsActivity.class);
                                intenthouse.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                                intenthouse.putExtra(AppConfig.SELECTTYPE, AppConfig.Housing_Society);
                                getActivity().startActivity(intenthouse);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 36:
                                Intent intentlifeinsu = new Intent(getActivity(), OperatorsActivity.class);
                                intentlifeinsu.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                                intentlifeinsu.putExtra(AppConfig.SELECTTYPE, AppConfig.Life_Insurance);
                                getActivity().startActivity(intentlifeinsu);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 37:
                                Intent intentlpggas = new Intent(getActivity(), OperatorsActivity.class);
                                intentlpggas.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_LPGGAS_HOME));
                                intentlpggas.putExtra(AppConfig.SELECTTYPE, AppConfig.LPG_Gas);
                                getActivity().startActivity(intentlpggas);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 38:
                                Intent intentmunicipalservices = new Intent(getActivity(), OperatorsActivity.class);
                                intentmunicipalservices.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                                intentmunicipalservices.putExtra(AppConfig.SELECTTYPE, AppConfig.Municipal_Services);
                                getActivity().startActivity(intentmunicipalservices);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 39:
                                Intent intentmunicipaltaxes = new Intent(getActivity(), OperatorsActivity.class);
                                intentmunicipaltaxes.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                                intentmunicipaltaxes.putExtra(AppConfig.SELECTTYPE, AppConfig.Municipal_Taxes);
                                getActivity().startActivity(intentmunicipaltaxes);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 40:
                                Intent intentmutualfund = new Intent(getActivity(), OperatorsActivity.class);
                                intentmutualfund.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                                intentmutualfund.putExtra(AppConfig.SELECTTYPE, AppConfig.Mutual_Fund);
                                getActivity().startActivity(intentmutualfund);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;
                            case 41:
                                Intent intentsubscriptionfees = new Intent(getActivity(), OperatorsActivity.class);
                                intentsubscriptionfees.putExtra(AppConfig.TITLE, getActivity().getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                                intentsubscriptionfees.putExtra(AppConfig.SELECTTYPE, AppConfig.Subscription_Fees);
                                getActivity().startActivity(intentsubscriptionfees);
                                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                                break;

                        }
                    }
                });
            }
            // Runs after either outcome of the size check, so an empty list still opens the
            // dialog.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Bill-payment tile list, read fresh from the session on each call. Unlike getTabList it has
     * no trailing tile, so it is empty when no flag is "true". With only postpaid and water
     * enabled, it holds ids 3 and 10 in that order.
     */
    public List<HomeTabBean> getTabBBPSList() {
        List<HomeTabBean> homeTabBeans = new ArrayList<>();
        try {

            if (session.getEnablePostpaid().equals("true")) {
                homeTabBeans.add(new HomeTabBean(3, R.drawable.ic_postpaid, getResources().getString(R.string.POSTPAID_HOME), "3"));
            }
            if (session.getEnableElectricity().equals("true")) {
                homeTabBeans.add(new HomeTabBean(8, R.drawable.ic_elect, getResources().getString(R.string.ELECTRICITY_HOME), "8"));
            }
            if (session.getEnableGas().equals("true")) {
                homeTabBeans.add(new HomeTabBean(9, R.drawable.ic_gas_icon, getResources().getString(R.string.GAS_HOME), "9"));
            }

            if (session.getEnableWaterbill().equals("true")) {
                homeTabBeans.add(new HomeTabBean(10, R.drawable.ic_water, getResources().getString(R.string.WATER_HOME), "10"));
            }

            if (session.getEnableBroadband().equals("true")) {
                homeTabBeans.add(new HomeTabBean(4, R.drawable.ic_router, getResources().getString(R.string.BROADBAND_HOME), "4"));
            }

            if (session.getEnableLandline().equals("true")) {
                homeTabBeans.add(new HomeTabBean(5, R.drawable.ic_telephone, getResources().getString(R.string.LANDLINE_HOME), "5"));
            }

            if (session.getEnableInsurence().equals("true")) {
                homeTabBeans.add(new HomeTabBean(11, R.drawable.ic_umbrella, getResources().getString(R.string.INSURANCE_HOME), "11"));
            }
            if (session.getEnableBusbooking().equals("true")) {
                homeTabBeans.add(new HomeTabBean(12, R.drawable.ic_bus, getResources().getString(R.string.BUS_HOME), "12"));
            }

            if (session.enableloan().equals("true")) {
                homeTabBeans.add(new HomeTabBean(27, R.drawable.ic_loan, getResources().getString(R.string.loan_HOME), "27"));
            }

            if (session.enablefastag().equals("true")) {
                homeTabBeans.add(new HomeTabBean(28, R.drawable.ic_fastags, getResources().getString(R.string.fastag_HOME), "28"));
            }

            // Ids 29 to 36 and 38 to 41 are added only by this list; id 37 is offered by both
            // grids.
            if (session.enablecabletv().equals("true")) {
                homeTabBeans.add(new HomeTabBean(29, R.drawable.ic_cabletv, getResources().getString(R.string.cabletv_HOME), "29"));
            }

            if (session.enableclubsandassociations().equals("true")) {
                homeTabBeans.add(new HomeTabBean(30, R.drawable.ic_club, getResources().getString(R.string.clubsandassociations_HOME), "30"));
            }

            if (session.enablecreditcard().equals("true")) {
                homeTabBeans.add(new HomeTabBean(31, R.drawable.ic_crdr, getResources().getString(R.string.creditcard_HOME), "31"));
            }

            if (session.enableeducationfees().equals("true")) {
                homeTabBeans.add(new HomeTabBean(32, R.drawable.ic_edufees, getResources().getString(R.string.educationfees_HOME), "32"));
            }
            if (session.enablehealthinsurance().equals("true")) {
                homeTabBeans.add(new HomeTabBean(33, R.drawable.ic_healthinsurance, getResources().getString(R.string.healthinsurance_HOME), "33"));
            }
            if (session.enablehospital().equals("true")) {
                homeTabBeans.add(new HomeTabBean(34, R.drawable.ic_hospital, getResources().getString(R.string.hospital_HOME), "34"));
            }

            if (session.enablehousingsociety().equals("true")) {
                homeTabBeans.add(new HomeTabBean(35, R.drawable.ic_housing, getResources().getString(R.string.housingsociety_HOME), "35"));
            }

            if (session.enablelifeinsurance().equals("true")) {
                homeTabBeans.add(new HomeTabBean(36, R.drawable.ic_life_insu, getResources().getString(R.string.lifeinsurance_HOME), "36"));
            }

            if (session.enablelpggas().equals("true")) {
                homeTabBeans.add(new HomeTabBean(37, R.drawable.ic_gas_icon, getResources().getString(R.string.lpggas_HOME), "37"));
            }
            if (session.enablemunicipalservices().equals("true")) {
                homeTabBeans.add(new HomeTabBean(38, R.drawable.ic_municipalservices, getResources().getString(R.string.municipalservices_HOME), "38"));
            }

            if (session.enablemunicipaltaxes().equals("true")) {
                homeTabBeans.add(new HomeTabBean(39, R.drawable.ic_municipaltaxes, getResources().getString(R.string.municipaltaxes_HOME), "39"));
            }

            if (session.enablemutualfund().equals("true")) {
                homeTabBeans.add(new HomeTabBean(40, R.drawable.ic_mutualfund, getResources().getString(R.string.mutualfund_HOME), "40"));
            }

            if (session.enablesubscriptionfees().equals("true")) {
                homeTabBeans.add(new HomeTabBean(41, R.drawable.ic_subfees, getResources().getString(R.string.subscriptionfees_HOME), "41"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // A failing flag lookup stops the list at that point, and the tiles added before it are
        // still returned.
        return homeTabBeans;
    }


    /**
     * Starts the OTP-based KYC flow, and the AEPS tile calls it when the session's KYC flag is
     * "false". The progress message comes from AppConfig.PLEASE_KYC. onStatus opens OTPDialog for
     * the statuses "1282" and "302".
     */
    public final void RequestOTP() {

        try {

            if (CommonsObjects.networkCheck.checkNow(getActivity())) {
                pDialog.setMessage(AppConfig.PLEASE_KYC);
                showDialog();
                Map<String, String> hashmap = new HashMap<>();
                hashmap.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                hashmap.put(AppConfig.FORMAT, AppConfig.JSON);
                RequestOtp.getInstance(getActivity()).serverRequest(requestListener, AppConfig.REQUEST_OTP, hashmap);

            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * Sends the entered OTP with the API token to the VERIFYUSER endpoint. The shared progress
     * dialog stays up until onStatus hides it.
     */
    public final void OTPVerify(String otp) {

        try {

            if (CommonsObjects.networkCheck.checkNow(getActivity())) {

                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> hashmap = new HashMap<>();
                hashmap.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                hashmap.put(AppConfig.OTP, otp);
                hashmap.put(AppConfig.FORMAT, AppConfig.JSON);
                RequestOtpVerify.getInstance(getActivity()).serverRequest(requestListener, AppConfig.VERIFYUSER, hashmap);

            } else {

                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();

            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable dialog that shows the server message and collects the OTP. Cancel closes it
     * without any request, so the KYC flow stops there until the tile is tapped again.
     */
    public final void OTPDialog(String msg) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.kycotp);

            // The server's message is shown as the dialog summary.
            TextView tv_msg = dialog.findViewById(R.id.summary);
            tv_msg.setText(msg);

            final EditText inputOtp = dialog.findViewById(R.id.input_otp);
            Button btn_no = dialog.findViewById(R.id.cancel);
            btn_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button btn_submit = dialog.findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Requires more than one non-space character. "7" is ignored and the dialog
                    // stays open with no feedback, while " 42 " is sent as "42".
                    if (inputOtp.getText().toString().trim().length() > 1) {
                        dialog.dismiss();
                        OTPVerify(inputOtp.getText().toString().trim());
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
