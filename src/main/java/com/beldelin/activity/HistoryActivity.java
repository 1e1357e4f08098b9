package com.beldelin.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The recharge history screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class HistoryActivity extends AppCompatActivity {
}
