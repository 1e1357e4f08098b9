package com.beldelin.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The money-transfer history screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class DMRHistoryActivity extends AppCompatActivity {
}
