// Stand-in for the Clare Infotech AEPS SDK: its entry screen, started through Companion.start.
package com.clareinfotech.aepssdk.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.clareinfotech.aepssdk.util.config.AepsConfiguration;

public class SplashActivity extends Activity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context, AepsConfiguration configuration) {
            Intent intent = new Intent(context, SplashActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
