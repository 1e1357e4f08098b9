package com.beldelin.ipaydmr.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The iPay money-transfer screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class MoneyIPayActivity extends AppCompatActivity {
}
