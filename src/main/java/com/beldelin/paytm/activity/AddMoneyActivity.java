package com.beldelin.paytm.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The add-money screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class AddMoneyActivity extends AppCompatActivity {
}
