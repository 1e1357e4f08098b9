/*
 * Checks that the user name and password are not blank and that a network is connected, then sends
 * both fields with format=json to LOGIN_URL through LoginRequest.getInstance while a progress
 * dialog shows. This activity is handed to that call as its listener, and onStatus handles the
 * outcome: it closes the dialog, then either opens MainActivity and finishes, so Back does not
 * return to the login form, or shows the reply's message in a warning dialog. pDialog and the
 * input views are created in onCreate and must exist before onClick or onStatus can run.
 */
package com.beldelin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.beldelin.R;
import com.beldelin.config.AppConfig;
import com.beldelin.config.CommonsObjects;
import com.beldelin.listener.RequestListener;
import com.beldelin.requestmanager.LoginRequest;

import java.util.HashMap;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The launcher: logs a user in with user name and password and opens the home screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {
    /**
     * Holds this activity; the dialogs, the network check and the request call all take it as
     * their Context.
     */
    public Context CONTEXT;
    public TextInputLayout inputLayoutUsername, inputLayoutPassword;
    public EditText inputUserName, inputPassword;
    public ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CONTEXT = this;
        // Made non-cancellable so the user cannot close the wait while a request is pending; only
        // onStatus dismisses it.
        pDialog = new ProgressDialog(CONTEXT);
        pDialog.setCancelable(false);
        inputLayoutUsername = findViewById(R.id.input_layout_username);
        inputUserName = findViewById(R.id.input_username);
        inputLayoutPassword = findViewById(R.id.input_layout_password);
        inputPassword = findViewById(R.id.input_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    /** A blank field shows its error and takes the focus. */
    public final boolean validate(EditText input, TextInputLayout inputLayout, int error) {
        // The text is trimmed first, so a field holding only spaces counts as blank and shows the
        // error.
        if (input.getText().toString().trim().length() < 1) {
            inputLayout.setError(getString(error));
            input.requestFocus();
            return false;
        }
        // Clears any error left on the field by an earlier failed attempt.
        inputLayout.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onClick(View view) {
        // The && short-circuits, so the password is checked only once the user name passes; at
        // most one field shows an error and takes the focus at a time.
        if (validate(inputUserName, inputLayoutUsername, R.string.err_msg_name) && validate(inputPassword, inputLayoutPassword, R.string.err_msg_password)) {
            // This check runs only after both fields pass; with no connection nothing is sent, no
            // progress dialog appears and only the warning shows.
            if (CommonsObjects.networkCheck.checkNow(CONTEXT)) {
                pDialog.setMessage(AppConfig.PLEASEWAIT);
                pDialog.show();
                // The trimmed user name is used twice: in the request fields and as the second
                // argument to serverRequest.
                String userName = inputUserName.getText().toString().trim();
                HashMap<String, String> params = new HashMap<>();
                params.put(AppConfig.USERNAME, userName);
                params.put(AppConfig.PASSWORD, inputPassword.getText().toString().trim());
                params.put(AppConfig.FORMAT, AppConfig.JSON);
                LoginRequest.getInstance(CONTEXT).serverRequest(this, userName, "0", true, AppConfig.LOGIN_URL, params);
            } else {
                new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        }
    }

    @Override
    public void onStatus(String status, String message) {
        // The isShowing guard avoids dismissing a dialog that is not on screen.
        if (pDialog.isShowing())
            pDialog.dismiss();
        // Only the exact, case-sensitive string "SUCCESS" opens the home screen; every other
        // status shows the message instead.
        if (status.equals("SUCCESS")) {
            startActivity(new Intent(CONTEXT, MainActivity.class));
            finish();
        } else {
            new SweetAlertDialog(CONTEXT, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(message)
                    .show();
        }
    }
}
