/*
 * Tests LoginActivity against the server in three cases: a right password, a wrong password, and a
 * user who is already signed in. signIn fills both fields and taps the button. The token request
 * and the login call then complete while waitFor runs the main looper.
 */
package com.tallatia.rfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void rightPasswordOpensHomeWithTheInList() {
        // A task from porter2 gives porter1, who is assigned it, one row in the In list after
        // sign-in.
        call(api().insertTask("porter2", "WCH", "", "B1", "", "", "", "B2", "", "", "", "", "",
                new ArrayList<String>(), new ArrayList<String>(), "PT"));
        LoginActivity login = signIn("porter1", "porter1pw");
        // The activity only finishes in openMain, so this wait passes only on a successful
        // sign-in.
        waitFor("sign-in", login::isFinishing);

        SharedPreferences preferences = context.getSharedPreferences("rfsPreference", Context.MODE_PRIVATE);
        assertEquals("porter1", preferences.getString("username", null));
        // The group stored here comes from the server's answer for porter1.
        assertEquals("TRANS", preferences.getString("hrGroup", null));

        MainActivity main = openNext(login, MainActivity.class);
        RecyclerView in = main.getSupportFragmentManager().findFragmentByTag("in").getView().findViewById(R.id.recyclerView);
        waitForRows(in, 1);
        assertTrue(texts(in).contains("รับส่งผู้ป่วย: ปกติ"));
    }

    @Test
    public void wrongPasswordStaysWithTheServersMessage() {
        // porter1 is sent with another user's password, so the server refuses it.
        LoginActivity login = signIn("porter1", "maid1pw");
        waitFor("refusal", () -> ShadowToast.getLatestToast() != null);

        // The server's own message is shown, not the app's fallback text.
        assertEquals("ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No activity was started, so the user stays on the form.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signedInUserGoesStraightHome() {
        signedIn("maid1", "HOSP");
        LoginActivity login = open(LoginActivity.class);
        // The activity is already finishing right after setup, because onCreate returned early.
        assertTrue(login.isFinishing());
        openNext(login, MainActivity.class);
    }

    /**
     * Each call opens a new LoginActivity, with no stored user, so the form is shown.
     */
    private LoginActivity signIn(String username, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.usernameEditText)).setText(username);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }
}
