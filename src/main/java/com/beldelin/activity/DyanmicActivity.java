package com.beldelin.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen for a single operator's recharge. The home screen only opens it; nothing in the code asks more of it.
 */
public class DyanmicActivity extends AppCompatActivity {
}
