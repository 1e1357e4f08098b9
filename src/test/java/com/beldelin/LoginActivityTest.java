/*
 * Runs the launcher's login screen against seeded accounts and checks three outcomes: finishing
 * into MainActivity on success, a dialog with the server message on a wrong password, and a field
 * error with no request on a blank password.
 */
package com.beldelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldelin.activity.LoginActivity;
import com.beldelin.activity.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;

/** The launcher logs a seeded account in. */
public class LoginActivityTest extends AppTest {

    @Test
    public void seededAccountLogsInAndOpensHome() throws Exception {
        LoginActivity activity = loginScreen("vendor1", "vendor@123");
        // A successful login finishes this screen, and the next started intent names MainActivity.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        LoginActivity activity = loginScreen("vendor1", "wrong");
        waitFor(() -> latestDialog() != null);
        assertEquals("Invalid username or password", dialogText(latestDialog()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void blankPasswordShowsFieldErrorAndSendsNothing() throws Exception {
        // A single space counts as a blank password, so the field error shows. Even after a short
        // wait no login request is logged and no dialog appears.
        LoginActivity activity = loginScreen("vendor1", " ");
        assertEquals(activity.getString(R.string.err_msg_password), ((TextInputLayout) activity.findViewById(R.id.input_layout_password)).getError());
        Thread.sleep(200);
        assertEquals(0, count("login"));
        assertNull(latestDialog());
    }
}
