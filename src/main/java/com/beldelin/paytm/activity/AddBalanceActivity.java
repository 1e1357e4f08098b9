/*
 * Lets the user top up a wallet balance: they type or pick a preset amount and, when both wallets
 * are offered, choose which one to credit. The add button posts the amount to a server checksum
 * endpoint on a background thread. Depending on the _type extra, the JSON reply either feeds the
 * payment-gateway SDK's transaction screen (placeOrder) or yields a UPI deep link opened through
 * an app chooser (upiOrder). SDK callbacks and results from the launched app both lead to
 * PaytmCheckStatus, which asks the server to confirm the order; its reply comes back through
 * onStatus, with ORDER_ID as the state shared along the way.
 */
package com.beldelin.paytm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.beldelin.R;
import com.beldelin.appsession.SessionManager;
import com.beldelin.config.AppConfig;
import com.beldelin.config.Common;
import com.beldelin.config.CommonsObjects;
import com.beldelin.listener.BalUpdateListener;
import com.beldelin.listener.RequestListener;
import com.beldelin.requestmanager.LoginRequest;
import com.beldelin.requestmanager.PaytmOrderIDRequest;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Serves as its own click listener for the preset and add buttons, and as the RequestListener that
 * receives both status-check and login replies in onStatus.
 */
public class AddBalanceActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
public static final String TAG = AddBalanceActivity.class.getSimpleName();
    public ProgressDialog pDialog;
    public Context CONTEXT;
    public Toolbar toolbar;
    public SessionManager session;
    public EditText input_amount;
    public TextView bal, errorinputAmt;
    /**
     * type is the wallet sent to the server ("main" or "dmr"); _type equal to "1" selects the
     * UPI-intent flow and any other value the SDK flow; ORDER_ID stays "0" until a server reply
     * supplies an order id.
     */
    public String type = "main", _type = "0", ORDER_ID="0";
    public Common common;
    public RadioGroup radiogroupdmr;
    public RadioButton main, dmr;
    static {
        // Allows vector drawables to be loaded from resources through AppCompat on older platform
        // versions; it runs once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Always this activity, so every server request started here reports back to onStatus.
     */
    public RequestListener requestListener;
    /**
     * Payment mode id from the intent extras, forwarded as the mode query parameter; when it
     * equals AppConfig.UPI the upiamount view is shown. It stays null when no extras arrive.
     */
    public String mode;
    public static long BACK_PRESS;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; requestFocus switches it to always visible once
        // validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_paddbal);

        CONTEXT = this;
        requestListener =  this;
        session = new SessionManager(getApplicationContext());
        common = new Common(getApplicationContext());
        pDialog = new ProgressDialog(CONTEXT);
        // Not cancelable, so the user cannot dismiss it while a checksum request or status check
        // is running; it closes only through hideDialog.
        pDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.ADD_WALLET);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddBalanceActivity.this.onBackPressed();
            }
        });
        // If either extra is not a String the cast throws and the error is recorded; any field not
        // yet assigned keeps its default.
        try {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mode = (String) extras.get(AppConfig.PAYMENTMODEID);
            _type = (String) extras.get(AppConfig.TYPE);
        }} catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        input_amount = findViewById(R.id.input_amount);
        errorinputAmt = findViewById(R.id.errorinputAmount);
        if (AppConfig.UPI.equals(mode)) {
            findViewById(R.id.upiamount).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.upiamount).setVisibility(View.GONE);
        }
        radiogroupdmr = findViewById(R.id.radiogroupdmr);
        radiogroupdmr.check(R.id.main);
        main = findViewById(R.id.main);
        main.setText(AppConfig.MAIN);
        dmr = findViewById(R.id.dmr);
        dmr.setText(AppConfig.DMR);

        // Order matters: if main is disabled, dmr is preselected, but the dmr check runs next, so
        // with both disabled the final state is main checked and type "main", and the whole
        // selector is then hidden.
        if (session.getPrefenablepgmain().equals("true")) {
            main.setVisibility(View.VISIBLE);
        } else {
            main.setVisibility(View.INVISIBLE);
            radiogroupdmr.check(R.id.dmr);
            type = "dmr";
        }
        if (session.getPrefenablepgdmr().equals("true")) {
            dmr.setVisibility(View.VISIBLE);
        } else {
            dmr.setVisibility(View.INVISIBLE);
            radiogroupdmr.check(R.id.main);
            type = "main";
        }
        if (session.getPrefenablepgmain().equals("false") && session.getPrefenablepgdmr().equals("false")) {
            findViewById(R.id.dmr_view).setVisibility(View.GONE);
        }
        // The check() calls above run before the listener is attached, so they set type themselves.
        radiogroupdmr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.main) {
                    type = "main";
                } else if (checkedId == R.id.dmr) {
                    type = "dmr";
                }
            }
        });

        // The preset buttons only fill the amount field; only btn_add starts a payment.
        findViewById(R.id.five_hundred).setOnClickListener(this);
        findViewById(R.id.one_thousand).setOnClickListener(this);
        findViewById(R.id.two_thousand).setOnClickListener(this);
        findViewById(R.id.five_thousand).setOnClickListener(this);
        findViewById(R.id.ten_thousand).setOnClickListener(this);
        findViewById(R.id.twenty_thousand).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }
    /**
     * Passes any non-blank text: " 500 " passes and is later sent trimmed as 500, while "   "
     * fails and shows the error. Any exception also returns false, so no request is sent.
     */
    public final boolean validateAmount() {
        try {
            if (input_amount.getText().toString().trim().length() < 1) {
                errorinputAmt.setText(getString(R.string.err_msg_rbl_amt));
                errorinputAmt.setVisibility(View.VISIBLE);
                requestFocus(input_amount);
                return false;
            } else {
                errorinputAmt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * The keyboard mode changes only when the view actually takes focus.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_add:
                    if (validateAmount()) {
                        if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                            // The progress text depends on the flow: a plain wait message for UPI
                            // intent, a redirect message for the SDK.
                            if (_type.equals("1")) {
                                pDialog.setMessage(getString(R.string.please_wait));
                            } else {
                                pDialog.setMessage(getString(R.string.msg_redirecting_to_paytm));
                            }
                            // Shown before the worker thread starts; that thread hides it once a
                            // reply arrives or the request fails.
                            showDialog();

                            // Passes the current wallet type and mode; a null mode is concatenated
                            // into the query as the text "null".
                            CallCheckSum(session, type, mode, input_amount.getText().toString().trim());
                        } else {
                            new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
                        }
                    }
                    break;

                case R.id.five_hundred:
                    // Moving the cursor to the end lets the user keep typing after the preset,
                    // e.g. "500" leaves the cursor at index 3.
                    input_amount.setText("500");
                    input_amount.setSelection(input_amount.length());
                    break;

                case R.id.one_thousand:
                    input_amount.setText("1000");
                    input_amount.setSelection(input_amount.length());
                    break;

                case R.id.two_thousand:
                    input_amount.setText("2000");
                    input_amount.setSelection(input_amount.length());
                    break;

                case R.id.five_thousand:
                    input_amount.setText("5000");
                    input_amount.setSelection(input_amount.length());
                    break;

                case R.id.ten_thousand:
                    input_amount.setText("10000");
                    input_amount.setSelection(input_amount.length());
                    break;

                case R.id.twenty_thousand:
                    input_amount.setText("20000");
                    input_amount.setSelection(input_amount.length());
                    break;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The endpoint depends on _type: "1" posts to paytmchecksumupiintent, anything else to
     * paytmchecksum. The wallet type and mode go in the query string and the amount in the form
     * body. The session parameter is used here in place of the field of the same name.
     */
    public void CallCheckSum(SessionManager session, String Type, String Mode, String AMT) {
        try {
            final String finalUrl;
            if (_type.equals("1")) {
                finalUrl = AppConfig.BASE_URL + "/paytmchecksumupiintent?" + AppConfig.API_TOKEN + "=" + session.getUSER_API_TOKEN() + "&format=json&type=" + Type + "&mode=" + Mode;
            } else {
                finalUrl = AppConfig.BASE_URL + "/paytmchecksum?" + AppConfig.API_TOKEN + "=" + session.getUSER_API_TOKEN() + "&format=json&type=" + Type + "&mode=" + Mode;
            }

            // The request runs off the main thread because Android forbids blocking network calls
            // on the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        OkHttpClient client = new OkHttpClient();
                        // Restricts this client to HTTP/1.1.
                        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
                        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                        // A form body with one field, e.g. an amount of "500" is sent as
                        // "TXN_AMOUNT=500".
                        RequestBody body = RequestBody.create(mediaType, "TXN_AMOUNT="+AMT);
                        Request request = new Request.Builder()
                                .header("Content-Type", "application/x-www-form-urlencoded")
                                .url(finalUrl)
                                .post(body)
                                .build();
                        // Blocks this worker thread until the server answers; the body is passed
                        // on whatever the HTTP status code, so parsing decides success.
                        Response response = client.newCall(request).execute();
                        // the body can only be read once
                        final String responses = response.body().string();
                        hideDialog();
                        // placeOrder and upiOrder create toasts and dialogs, so they run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // _type is read again when the reply arrives, so the reply handler
                                // matches the endpoint chosen in CallCheckSum.
                                if (_type.equals("1")) {
                                    upiOrder(responses);
                                } else {
                                    placeOrder(responses);
                                }
                            }
                        });

                        if (AppConfig.LOG) {
                            // query string carries the API token
                            Log.e("U", "=" + finalUrl.substring(0, finalUrl.indexOf('?')));
                        }
                        if (AppConfig.LOG) {
                            Log.e("R", "=" + responses);
                        }
                    } catch (Exception e) {
                        // A network or read failure only closes the dialog; nothing is passed to
                        // placeOrder or upiOrder and no payment starts.
                        hideDialog();
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            // Catches failures while building the URL or starting the thread, such as an error
            // reading the session token.
            hideDialog();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Copies the signed order fields from the server reply into the SDK's order map and starts the
     * SDK payment screen. If any key is missing, getString throws and the exception is recorded;
     * the redirect toast may already be showing, but no payment starts.
     */
    public void placeOrder(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            Toast.makeText(CONTEXT, R.string.msg_redirecting_to_paytm, Toast.LENGTH_LONG).show();

            // Uses the SDK's production environment.
            PaytmPGService Service = PaytmPGService.getProductionService();

            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("MID", jsonObject.getString("MID"));
            paramMap.put("ORDER_ID", jsonObject.getString("ORDER_ID"));
            paramMap.put("CUST_ID", jsonObject.getString("CUST_ID"));
            paramMap.put("MOBILE_NO", jsonObject.getString("MOBILE_NO"));
            paramMap.put("EMAIL", jsonObject.getString("EMAIL"));
            paramMap.put("CHANNEL_ID", jsonObject.getString("CHANNEL_ID"));
            paramMap.put("TXN_AMOUNT", jsonObject.getString("TXN_AMOUNT"));
            paramMap.put("WEBSITE", jsonObject.getString("WEBSITE"));
            paramMap.put("INDUSTRY_TYPE_ID", jsonObject.getString("INDUSTRY_TYPE_ID"));
            paramMap.put("CALLBACK_URL", jsonObject.getString("CALLBACK_URL"));
            paramMap.put("CHECKSUMHASH", jsonObject.getString("CHECKSUMHASH"));
            // Saved so callbacks that return no bundle can still report which order they refer to.
            ORDER_ID = jsonObject.getString("ORDER_ID");
            if (AppConfig.LOG) {
                Log.e("paramMap", paramMap.toString());
            }
            PaytmOrder Order = new PaytmOrder(paramMap);
            Service.initialize(Order, null);

            // start payment service call here
            Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
                @Override
                public void someUIErrorOccurred(String inErrorMessage) {
                    PaytmCheckStatus(ORDER_ID, inErrorMessage);
                }

                @Override
                public void onTransactionResponse(Bundle bundle) {
                    // Here the order id comes from the SDK's bundle rather than ORDER_ID, and the
                    // whole bundle text is sent as the message.
                    String ORDERID = bundle.getString("ORDERID");
                    PaytmCheckStatus(ORDERID, bundle.toString());
                }

                @Override
                public void networkNotAvailable() {
                    // Each SDK callback, success or failure, ends in a server status check, so the
                    // server's answer decides the final outcome shown to the user.
                    PaytmCheckStatus(ORDER_ID, "networkNotAvailable");
                }

                @Override
                public void clientAuthenticationFailed(String inErrorMessage) {
                    PaytmCheckStatus(ORDER_ID, inErrorMessage);
                }

                @Override
                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                    // Packs the error code, message and failing URL into one message string for
                    // the status check.
                    PaytmCheckStatus(ORDER_ID, "error_code " + iniErrorCode + "msg " + inErrorMessage + "F_URL " + inFailingUrl);
                }

                @Override
                public void onBackPressedCancelTransaction() {
                    PaytmCheckStatus(ORDER_ID, "onBackPressedCancelTransaction");
                }

                @Override
                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                    // A cancel also takes its order id from the SDK's response bundle.
                    String ORDERID = inResponse.getString("ORDERID");
                    PaytmCheckStatus(ORDERID, inResponse.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Handles the UPI-intent reply: only a statuscode of exactly "SUCCESS" continues; anything
     * else shows a warning with statuscode as title and status as text, e.g. "" and "0" when both
     * keys are absent.
     */
    public void upiOrder(String response) {
        try {
            String paytmintent_response = "";
            JSONObject jsonObject = new JSONObject(response);
            String statuscode = "";
            String status = "0";
            if (jsonObject.has("statuscode")) {
                statuscode = jsonObject.getString("statuscode");
            }
            if (jsonObject.has("status")) {
                status = jsonObject.getString("status");
            }
            if (jsonObject.has("paytmintent_response")) {
                paytmintent_response = jsonObject.getString("paytmintent_response");
            }
            if (statuscode.equals("SUCCESS")) {
                if (jsonObject.has("paytmintent_response")) {
                    // The deep-link data is nested: paytmintent_response, then body, then
                    // deepLinkInfo, each read as a string and parsed again, so a missing level
                    // throws and is recorded.
                    JSONObject intentResponse = new JSONObject(jsonObject.getString("paytmintent_response"));
                    JSONObject body = new JSONObject(intentResponse.getString("body"));
                    JSONObject deepLinkInfo = new JSONObject(body.getString("deepLinkInfo"));
                    // Defaults used when deepLinkInfo lacks a key: the generic UPI scheme and
                    // order id "0".
                    String deepLink = "upi://pay";
                    String orderId = "0";
                    if (deepLinkInfo.has("deepLink")) {
                        deepLink = deepLinkInfo.getString("deepLink");
                    }
                    if (deepLinkInfo.has("orderId")) {
                        orderId = deepLinkInfo.getString("orderId");
                    }
                    // Stored before launching so onActivityResult can check the status of this
                    // order.
                    ORDER_ID = orderId;
                    if (deepLink.length() > 0) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(deepLink));
                        // The chooser lets the user pick any installed app that handles the deep
                        // link; its result comes back to onActivityResult under request code 4400.
                        Intent chooser = Intent.createChooser(intent, "Pay with...");
                        startActivityForResult(chooser, 4400, null);
                    }
                }
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(statuscode).setContentText(status).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Sends a token-verification request for the stored user name through LoginRequest; its reply
     * also arrives in onStatus.
     */
    public final void userLogin() {
        try {

            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                HashMap<String, String> stringMap = new HashMap<>();
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), "1", true, AppConfig.VERIFYTOKE_URL, stringMap);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    /**
     * Asks the server to confirm an order's outcome. The URL is built as GET_CALLBACKPG_PAYTM_APP
     * + order id + RESPONSE + the URL-encoded message, e.g. the message "a b" is sent as "a+b".
     */
    public final void PaytmCheckStatus(String ORDERId, String Message) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(getString(R.string.msg_verifying_status));
                showDialog();
                // URLEncoder.encode cannot take null, so a null message is sent as the text
                // "null".
                if (Message == null) {
                    Message = "null";
                }

                HashMap<String, String> stringMap = new HashMap<>();
                String statusUrl = AppConfig.GET_CALLBACKPG_PAYTM_APP + ORDERId + AppConfig.RESPONSE
                        + URLEncoder.encode(Message, "UTF-8");
                PaytmOrderIDRequest.getInstance(CONTEXT).serverRequest(requestListener, statusUrl, stringMap);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * Receives replies from both the status check and userLogin and closes the progress dialog
     * first. "ORDERID" triggers a login check, a thank-you dialog and clears the amount; "SUCCESS"
     * notifies the balance listener registered in AppConfig, if there is one; "PENDING" shows a
     * success-style dialog and clears the amount; "FAILED" and any other status show an error
     * dialog.
     */
    @Override
    public void onStatus(String status, String msg) {
        try {
            hideDialog();
            if (status.equals("ORDERID")) {
                userLogin();
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE).setTitleText(getString(R.string.thank_you)).setContentText(msg).show();
                input_amount.setText("");
            } else if (status.equals("SUCCESS")) {
                BalUpdateListener balUpdateListener = AppConfig.BALUPDATELISTENER_PAYTM;
                if (balUpdateListener != null) {
                    balUpdateListener.onUpdate(session, null, "", "");
                }
            } else if (status.equals("PENDING")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE).setTitleText(status).setContentText(msg).show();
                input_amount.setText("");
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE).setTitleText(status).setContentText(msg).show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.ERROR_TYPE).setTitleText(status).setContentText(msg).show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * Checking isShowing avoids showing the dialog twice when a status check starts while it is
     * already visible.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when visible, so the repeated calls from the worker thread and onStatus are
     * harmless.
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    @Override
    public void onBackPressed() {
        // Closes the screen at once.
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any returning activity result, including the UPI chooser's 4400, starts a status check
        // for ORDER_ID; the returned data URI string, or "null" when no data comes back, is sent
        // as the message.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (AppConfig.LOG) {
                Log.e("Payment", requestCode + " resultCode = " + resultCode + " data = " + data);
            }
            if (requestCode == 4400) {
                if (data != null) {
                    PaytmCheckStatus(ORDER_ID, data.getDataString());
                } else {
                    PaytmCheckStatus(ORDER_ID, "null");
                }
            } else {
                if (data != null) {
                    PaytmCheckStatus(ORDER_ID, data.getDataString());
                } else {
                    PaytmCheckStatus(ORDER_ID, "null");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
