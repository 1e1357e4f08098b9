package com.beldelin.settlement.act;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The AEPS settlement screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class SettlementActivity extends AppCompatActivity {
}
