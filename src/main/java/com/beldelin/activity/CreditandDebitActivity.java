/*
 * Lets the signed-in account credit, or where allowed reverse, balance on another account named by
 * user name, against the main or the separate DMR balance. onCreate picks the role, wires the
 * toolbar, the two radio groups and the payment spinner, then fills the spinner from the server
 * (getPaymentMode, whose "MODE" reply calls loadMode) or straight from Constant.PAYMENTMODE. The
 * listeners write selectRadio, type, paymentmode and id, and onClick reads them when the button is
 * pressed. After validation, add_reverseBalance posts the request. Every network reply comes back
 * through onStatus, which refreshes balances, re-verifies the token or shows the server message.
 */
package com.beldelin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beldelin.R;
import com.beldelin.appsession.SessionManager;
import com.beldelin.config.AppConfig;
import com.beldelin.config.Common;
import com.beldelin.config.CommonsObjects;
import com.beldelin.listener.BalUpdateListener;
import com.beldelin.listener.RequestListener;
import com.beldelin.requestmanager.Add_ReverseBalanceRequest;
import com.beldelin.requestmanager.LoginRequest;
import com.beldelin.requestmanager.PaymentModeRequest;
import com.beldelin.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Serves as its own click listener for the submit button and as the RequestListener that the
 * payment-mode, balance and login request classes report to through onStatus.
 */
public class CreditandDebitActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    public Common common;
    public Context CONTEXT;
    public RequestListener requestListener;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public TextInputLayout inputLayoutUsername, inputLayoutAmount, inputLayoutInfo, inputLayoutAddress, inputLayoutEmail;
    public EditText inputUserName, inputAmount, inputInfo, inputAddress, inputEmail;
    public Button btn_credit_debit;
    public SessionManager session;
    public ProgressDialog pDialog;
    public TextView bal_current,dmr_current;
    /**
     * Starts as "Vendor" but is always overwritten in onCreate from the session role.
     */
    public String UserName, role = "Vendor";
    public RadioGroup radioGroup,radiogroupdmr;
    public RadioButton credit, debit,main,dmr;
    /**
     * 0 sends an add-balance request and 1 a reverse-balance request; add_reverseBalance warns on
     * any other value.
     */
    public int selectRadio = 0;
    public Spinner payment;
    public ArrayList<String> modelist;
    /**
     * Text of the spinner's current item; null until onItemSelected first fires.
     */
    public String paymentmode = null;
    /**
     * Payment mode id resolved through Common.paymentMode; it is only set once loadMode has built
     * modelist, so it can stay null until onClick falls back to the "Cash" lookup.
     */
    public String id = null;
    public String paymentModePlaceholder = "--Select PaymentMode--";
    public LinearLayout dmr_view;
    /**
     * Sent as the TYPE parameter ("main" or "dmr"); it only changes when the DMR radio group is
     * shown and used.
     */
    public String type="main";

    public static final String TAG = CreditandDebitActivity.class.getSimpleName();
    /**
     * Read once from a static in AppConfig at creation and may be null, so every use is
     * null-checked.
     */
    public BalUpdateListener custom_balUpdateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed when the screen opens; requestFocus switches it to always
        // visible once a field fails validation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_credit_debit);
        CONTEXT = CreditandDebitActivity.this;
        requestListener = this;
        custom_balUpdateListener = AppConfig.BALUPDATELISTENER_CUSTOMTAB;
        session = new SessionManager(getApplicationContext());
        common = new Common(CONTEXT);
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        // Each session role maps to the rank below it (Vendor to ROLE_USER, Dealer to ROLE_VENDOR,
        // MDealer to ROLE_DEALER, SDealer to ROLE_MDEALER), and any other role falls back to
        // ROLE_USER; onClick later refuses to submit when role equals "user".
        if (session.getUSER_ROLE().equals("Vendor")) {
            role = AppConfig.ROLE_USER;
        } else if (session.getUSER_ROLE().equals("Dealer")) {
            role = AppConfig.ROLE_VENDOR;
        } else if (session.getUSER_ROLE().equals("MDealer")) {
            role = AppConfig.ROLE_DEALER;
        } else if (session.getUSER_ROLE().equals("SDealer")) {
            role = AppConfig.ROLE_MDEALER;
        } else {
            role = AppConfig.ROLE_USER;
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.credit_debit));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        coordinatorLayout = findViewById(R.id.coordinator);
        inputLayoutUsername = findViewById(R.id.input_layout_username);
        inputUserName = findViewById(R.id.input_username);
        inputLayoutAmount = findViewById(R.id.input_layout_amount);
        inputAmount = findViewById(R.id.input_amount);
        inputLayoutInfo = findViewById(R.id.input_layout_info);
        inputInfo = findViewById(R.id.input_info);
        btn_credit_debit = findViewById(R.id.btn_credit_debit);
        bal_current = findViewById(R.id.bal_current);
        // The stored balance string is parsed and printed back as a double, so a stored "250"
        // shows as "Main " + rupee sign + "250.0".
        bal_current.setText("Main " +AppConfig.RUPEE_SIGN  + Double.valueOf(session.getUSER_BALANCE()).toString());
        debit = findViewById(R.id.debit);
        // With reversal not allowed, the debit option is hidden and the title says credit only;
        // selectRadio then stays 0, so only add-balance requests are sent.
        if (session.getAllowReverse().equals("false")) {
            debit.setVisibility(View.GONE);
            toolbar.setTitle(getResources().getString(R.string.credit) );
        }
        radioGroup = findViewById(R.id.radiogroup);
        // Keeps selectRadio and the button label in step with the chosen option, which lets
        // onClick read the mode without querying the group.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.credit) {
                    selectRadio = 0;
                    btn_credit_debit.setText(getResources().getString(R.string.hint_credit_bal) );
                } else if (checkedId == R.id.debit) {
                    selectRadio = 1;
                    btn_credit_debit.setText(getResources().getString(R.string.hint_debit_bal) );
                }
            }
        });

        dmr_view = findViewById(R.id.dmr_view);
        dmr_current = findViewById(R.id.dmr_current);
        radiogroupdmr = findViewById(R.id.radiogroupdmr);
        // The DMR balance and its main/DMR choice are only shown and listened to when this
        // preference is "true"; otherwise type keeps its "main" default.
        if (session.getPrefEnableSeparatedmrbalance().equals("true")) {
            dmr_view.setVisibility(View.VISIBLE);
            dmr_current.setVisibility(View.VISIBLE);
            dmr_current.setText("DMR " +AppConfig.RUPEE_SIGN  + Double.valueOf(session.getDMRBAL()).toString());

            radiogroupdmr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.main) {
                        type = "main";
                    } else  if (checkedId == R.id.dmr) {
                       type = "dmr";
                    }

                }
            });
        }


        payment = findViewById(R.id.select_paymentmode);
        // While the static PAYMENT_MODE flag is true, the modes are fetched from the server. The
        // "MODE" reply sets it false, so later openings build the spinner from the cached
        // Constant.PAYMENTMODE without a network call.
        if (AppConfig.PAYMENT_MODE) {
            getPaymentMode();
        } else {
            loadMode();
        }
        payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Records the chosen text for validatePayment; the id is only resolved when
                    // modelist exists, i.e. after loadMode found cached modes, so the
                    // placeholder-only list leaves id as it was.
                    paymentmode = payment.getSelectedItem().toString();
                    if (modelist != null) {
                        id = Common.paymentMode(CONTEXT, paymentmode);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A user name passed in the launching intent is prefilled, with the cursor placed after
        // its last character.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                UserName = (String) extras.get(AppConfig.USERNAME);
                if (UserName != null) {
                    inputUserName.setText(UserName);
                    inputUserName.setSelection(UserName.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_credit_debit).setOnClickListener(this);

    }

    /**
     * Rejects the placeholder entry with a warning dialog. If paymentmode is still null, equals
     * throws, the catch logs it and the method returns false without a dialog.
     */
    public final boolean validatePayment() {
        try {
            if (paymentmode.equals("--Select PaymentMode--")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getResources().getString(R.string.oops))
                        .setContentText(CONTEXT.getResources().getString(R.string.select_payment))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false with a warning when no payment mode id has been resolved yet.
     */
    public final boolean validatePaymentID() {
        try {
            if (id == null) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(CONTEXT.getResources().getString(R.string.oops))
                        .setContentText(CONTEXT.getResources().getString(R.string.select_payment_id))
                        .show();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty trimmed name always fails. When the isusername setting is "true", the trimmed name
     * must be longer than 9 characters: "123456789" (9) is rejected and "1234567890" (10) passes.
     * By the "false" branch the name is already non-empty, so it only clears the error. A null or
     * other setting just clears the error. Any exception returns false.
     */
    public final boolean validateUserName() {
        try {
            if (inputUserName.getText().toString().trim().length() < 1) {
                inputLayoutUsername.setError(getString(R.string.err_msg_name));
                requestFocus(inputUserName);
                return false;
            } else if (session.getPrefSettingsIsusername() != null && session.getPrefSettingsIsusername().equals("true")) {
                if (inputUserName.getText().toString().trim().length() > 9) {
                    inputLayoutUsername.setErrorEnabled(false);
                } else {
                    inputLayoutUsername.setError(getString(R.string.err_v_msg_name));
                    requestFocus(inputUserName);
                    return false;
                }
            } else if (session.getPrefSettingsIsusername() != null && session.getPrefSettingsIsusername().equals("false")) {
                if (inputUserName.getText().toString().trim().length() < 1) {
                    inputLayoutUsername.setError(getString(R.string.err_v_msg_name));
                    requestFocus(inputUserName);
                    return false;
                } else {
                    inputLayoutUsername.setErrorEnabled(false);
                }
            } else {
                inputLayoutUsername.setErrorEnabled(false);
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
     * Only checks that something was typed; no numeric or range check is made here, and the
     * exception path returns true.
     */
    public final boolean validateAmount() {
        try {
            if (inputAmount.getText().toString().trim().length() < 1) {
                inputLayoutAmount.setError(getString(R.string.err_msg_amountp));
                requestFocus(inputAmount);
                return false;
            } else {
                inputLayoutAmount.setErrorEnabled(false);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same presence check as validateAmount, applied to the info field.
     */
    public final boolean validateInfo() {
        try {
            if (inputInfo.getText().toString().trim().length() < 1) {
                inputLayoutInfo.setError(getString(R.string.err_v_msg_info));
                requestFocus(inputInfo);
                return false;
            } else {
                inputLayoutInfo.setErrorEnabled(false);
            }


        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The keyboard is only forced visible when the view actually took focus, reversing the hidden
     * mode set in onCreate.
     */
    public final void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_credit_debit:
                    try {
                        // With no mode picked in the spinner, the id looked up for "Cash" is sent.
                        if (id == null) id = Common.paymentMode(CONTEXT, "Cash");

                        // The && chain short-circuits, so validateAmount is not run and its error
                        // is not shown while the user name fails. The payment info is always sent
                        // as an empty string; inputInfo is not read.
                        if (role != null && !role.equals("user") && validateUserName() && validateAmount()) {
                            add_reverseBalance(selectRadio, inputUserName.getText().toString().trim(), inputAmount.getText().toString().trim(), "", id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    break;

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog, which stays up until onStatus hides it. Without a network
     * connection, only a warning is shown and the spinner is not filled.
     */
    public void getPaymentMode() {
        try {
            if (CommonsObjects.networkCheck.checkNow(getApplicationContext())) {
                pDialog.setMessage("Please wait Loading.....");
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                PaymentModeRequest.getInstance(getApplicationContext()).serverRequest(requestListener, AppConfig.PAYMENTMODES_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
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
     * Builds the same parameters for both directions, including the type field chosen by the DMR
     * radio group. select decides the URL: 0 for ADDBALANCE_URL and 1 for REVERSEBALANCE_URL. Any
     * other value closes the progress dialog and shows a generic error, because no request will
     * arrive to close it.
     */
    public final void add_reverseBalance(final int select, final String UserName, final String Amount, final String PaymentInfo, String Id) {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                showDialog();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.API_TOKEN, session.getUSER_API_TOKEN());
                params.put(AppConfig.UID, UserName);
                params.put(AppConfig.AMT, Amount);
                params.put(AppConfig.PAYMENTMODEID, Id);
                params.put(AppConfig.PAYMENTINFO, PaymentInfo);
                params.put(AppConfig.TYPE, type);
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                if (select == 0) {
                    Add_ReverseBalanceRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.ADDBALANCE_URL, params);
                } else if (select == 1) {
                    Add_ReverseBalanceRequest.getInstance(CONTEXT).serverRequest(requestListener, AppConfig.REVERSEBALANCE_URL, params);
                } else {
                    hideDialog();
                    new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(getString(R.string.something))
                            .show();
                }
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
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
     * Re-verifies the session's token for the stored user name; it shows no progress dialog, and
     * the answer comes back through onStatus like every other request.
     */
    public final void userLogin() {
        try {
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                HashMap<String, String> params = new HashMap<>();
                LoginRequest.getInstance(CONTEXT).serverRequest(requestListener, session.getUSER_NAME(), "1", true, AppConfig.VERIFYTOKE_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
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
     * Every reply first hides the progress dialog and then branches on the status string.
     * "SUCCESS" redraws both balances from the session, notifies the balance listener, clears the
     * form and rebuilds the spinner. "CRDR" triggers userLogin and shows the server's message as a
     * success. "MODE" switches to the cached modes. "FAILED" and "ERROR" show the server message,
     * and any other status shows a generic server error.
     */
    @Override
    public void onStatus(String status, String message) {
        try {
            hideDialog();
            if (status.equals("SUCCESS")) {
                bal_current.setText("Main " + AppConfig.RUPEE_SIGN + Double.valueOf(session.getUSER_BALANCE()).toString());
                // Updated even when the DMR views are hidden, so the label is current if the
                // preference is turned on.
                dmr_current.setText("DMR " + AppConfig.RUPEE_SIGN+ Double.valueOf(session.getDMRBAL()).toString());
                if (custom_balUpdateListener != null){
                    custom_balUpdateListener.onUpdate(session,null,"1","2");
                }

                inputUserName.setText("");
                inputAmount.setText("");
                inputInfo.setText("");
                // Rebuilding the adapter puts the placeholder back at the top of the list for the
                // next transaction.
                loadMode();
            } else if (status.equals("CRDR")) {
                userLogin();
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(message)
                        .show();
            } else if (status.equals("MODE")) {
                // Clearing the static flag makes later openings of this screen skip the
                // payment-mode request.
                AppConfig.PAYMENT_MODE = false;
                loadMode();
            } else if (status.equals("FAILED")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else if (status.equals("ERROR")) {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(message)
                        .show();
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server))
                        .show();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard keeps repeated calls from showing the dialog twice.
     */
    public final void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes it harmless to call on every reply, even when no dialog was shown (as for
     * userLogin).
     */
    public final void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    /**
     * Builds the spinner list as the placeholder followed by each cached mode name in cache order.
     * For example, cached modes "Cash" and "Bank" become ["--Select PaymentMode--", "Cash",
     * "Bank"]. Because select always equals the current list size, each add(select, ...) appends.
     */
    public final void loadMode() {
        try {
            if (Constant.PAYMENTMODE != null && Constant.PAYMENTMODE.size() > 0) {
                modelist = new ArrayList<>();
                // The placeholder at index 0 is the value validatePayment rejects. It must stay
                // equal to paymentModePlaceholder and to the literal used there.
                modelist.add(0, paymentModePlaceholder);

                int select = 1;
                for (int i = 0; i < Constant.PAYMENTMODE.size(); i++) {
                    modelist.add(select, Constant.PAYMENTMODE.get(i).getPaymentmode());
                    select++;
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                        CONTEXT, android.R.layout.simple_list_item_single_choice, modelist);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                payment.setAdapter(dataAdapter);
            } else {
                // With no cached modes, only the placeholder is offered and modelist is left
                // untouched, so onItemSelected does not look up an id.
                String[] modes = {"--Select PaymentMode--"};
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        CONTEXT, android.R.layout.simple_list_item_single_choice, modes);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                payment.setAdapter(dataAdapter);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
