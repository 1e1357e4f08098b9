package com.beldelin.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The KYC screen, opened once the KYC OTP is verified. The home screen only opens it; nothing in the code asks more of it.
 */
public class KycActivity extends AppCompatActivity {
}
