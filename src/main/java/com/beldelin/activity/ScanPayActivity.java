package com.beldelin.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The scan-and-pay screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class ScanPayActivity extends AppCompatActivity {
}
