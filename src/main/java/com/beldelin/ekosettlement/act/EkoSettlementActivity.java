package com.beldelin.ekosettlement.act;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Eko settlement screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class EkoSettlementActivity extends AppCompatActivity {
}
