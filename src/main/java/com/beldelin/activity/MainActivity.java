package com.beldelin.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beldelin.R;
import com.beldelin.fragments.HomeFragment;

/**
 * The screen that holds the home screen, HomeFragment.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }
}
