package com.beldelin.ekodmr.eko;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The money-transfer screen of the Eko tab. The home screen only opens it; nothing in the code asks more of it.
 */
public class MoneyActivity extends AppCompatActivity {
}
