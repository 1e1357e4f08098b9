/*
 * Adds HomeFragment to the container on first creation only and routes menu choices. Credit/debit
 * and the two top-up entries open screens with a slide-in transition, while move wallet, bill
 * payments and logout are passed on to the HomeFragment that is in the container. Both top-up
 * entries open AddBalanceActivity and differ only in the payment mode and type extras they pass.
 */
package com.beldelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.beldelin.R;
import com.beldelin.config.AppConfig;
import com.beldelin.fragments.HomeFragment;
import com.beldelin.paytm.activity.AddBalanceActivity;

/**
 * The screen that holds the home screen, HomeFragment. Its menu reaches the credit/debit and
 * top-up screens and the home screen's wallet, bill payment and logout actions.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation, for example after rotation, the fragment manager restores the existing
        // fragment; adding another one here would stack a second HomeFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Looked up by container id, so this is the fragment added in onCreate; the cast fails if
        // a fragment of another type ever occupies the container.
        HomeFragment home = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        switch (item.getItemId()) {
            case R.id.menu_credit_debit:
                open(new Intent(this, CreditandDebitActivity.class));
                return true;
            case R.id.menu_add_money:
                // Any mode but UPI takes the payment gateway flow.
                open(new Intent(this, AddBalanceActivity.class).putExtra(AppConfig.PAYMENTMODEID, "PG").putExtra(AppConfig.TYPE, "0"));
                return true;
            case R.id.menu_add_money_upi:
                // The UPI entry passes mode UPI with type "1", against "PG" with type "0" for the
                // other top-up entry.
                open(new Intent(this, AddBalanceActivity.class).putExtra(AppConfig.PAYMENTMODEID, AppConfig.UPI).putExtra(AppConfig.TYPE, "1"));
                return true;
            case R.id.menu_move_wallet:
                home.MoveWallet();
                return true;
            case R.id.menu_bill_payments:
                home.BBPSService();
                return true;
            case R.id.menu_logout:
                home.Logout();
                return true;
        }
        // Items not listed above fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void open(Intent intent) {
        startActivity(intent);
        // Replaces the default transition with the slide animation; it has to follow startActivity
        // to apply to that launch.
        overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
    }
}
