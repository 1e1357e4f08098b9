package com.beldelin.ipaykyc;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The iPay KYC screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class KYCIPayActivity extends AppCompatActivity {
}
