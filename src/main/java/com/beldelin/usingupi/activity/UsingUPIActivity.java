package com.beldelin.usingupi.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The UPI payment screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class UsingUPIActivity extends AppCompatActivity {
}
