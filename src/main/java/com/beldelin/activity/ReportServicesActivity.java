package com.beldelin.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The reports screen. The home screen only opens it; nothing in the code asks more of it.
 */
public class ReportServicesActivity extends AppCompatActivity {
}
