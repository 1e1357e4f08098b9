/*
 * Its one test walks three screens in order, saving each through save. First comes the login
 * screen, filled from the beldelin.user and beldelin.password system properties (vendor1 by
 * default). Next is the activity the login starts, rebuilt from its intent, and last whatever the
 * credit/debit menu item starts. Each shot is taken only after that screen's request shows in the
 * server log and a further half second has passed.
 */
package com.beldelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.beldelin.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, against the stand-in server: the login screen,
 * a seeded account's login, the home screen and the Credit / Debit screen that its menu opens.
 * Each screen it passes is saved as a PNG in target/screens/. Run it with the README's start
 * command; the test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        String username = System.getProperty("beldelin.user", "vendor1");
        String password = System.getProperty("beldelin.password", "vendor@123");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_username)).setText(username);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        save(login, "1-login");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishing means it was accepted; a dialog means it was refused.
        waitFor(() -> login.isFinishing() || latestDialog() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // No started activity means refusal, and the dialog's text goes into the error.
        if (next == null) {
            throw new AssertionError("login refused: " + dialogText(latestDialog()));
        }
        // Robolectric records a started activity but does not launch it, so the intent is replayed
        // into a built activity of the class it names.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        waitFor(() -> count("/banners/") > 0);
        Thread.sleep(500);
        save(home, "2-home");
        shadowOf(home).clickMenuItem(R.id.menu_credit_debit);
        Intent screen = shadowOf(home).getNextStartedActivity();
        Activity credit = Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup().get();
        waitFor(() -> count("/paymentmodes") > 0);
        Thread.sleep(500);
        save(credit, "3-credit-debit");
    }

    public static void save(Activity activity, String name) throws Exception {
        // Idling the main looper first lets pending posts run before drawing; the bitmap takes the
        // decor view's size, which setup() has already laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument changes nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
