package com.beldelin.clare.clareactivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The AEPS money screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class ClareMoneyActivity extends AppCompatActivity {
}
