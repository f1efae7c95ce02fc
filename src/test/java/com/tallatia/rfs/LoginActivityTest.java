package com.tallatia.rfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void startsOnTheSignInForm() {
        LoginActivity activity = open(LoginActivity.class);
        assertNotNull(activity.findViewById(R.id.usernameEditText));
        assertNotNull(activity.findViewById(R.id.passwordEditText));
        assertEquals("เข้าสู่ระบบ", ((Button) activity.findViewById(R.id.loginButton)).getText().toString());
        assertTrue(!activity.isFinishing());
    }
}
