/*
 * Sets the screen title from the TITLE extra of the intent that opened it; getStringExtra gives
 * null when that extra is absent.
 */
package com.beldelin.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beldelin.config.AppConfig;

/**
 * The operator list of a service tab. It shows the TITLE extra that the tab hands it as its
 * title; nothing in the code asks more of it.
 */
public class OperatorsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(AppConfig.TITLE));
    }
}
