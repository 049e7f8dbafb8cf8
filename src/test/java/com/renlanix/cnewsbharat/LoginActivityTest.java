/*
 * Robolectric tests of signing in against the local TestHost server, reached the way a user gets
 * there: from MainActivity's login menu item. logIn fills in the form and clicks, and LoadLogin
 * then runs in the background, so each test polls for its outcome with waitUntil. The first test
 * also checks that the saved credentials let the splash screen sign in again at the next start.
 * The second checks that a refused pair keeps the form open and saves nothing.
 */
package com.renlanix.cnewsbharat;

import static com.renlanix.cnewsbharat.TestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renlanix.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        // Constant is static and outlives each test, so the logged-in flag is reset every time.
        Constant.isLogged = false;
    }

    private LoginActivity logIn(String email, String password, boolean remember) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_login));
        // Building LoginActivity from the intent MainActivity started checks that the menu item
        // really leads there.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.editText_email)).setText(email);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox_remember)).setChecked(remember);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    @Test
    public void rememberedLoginOpensMainAndNextStartSignsIn() throws Exception {
        // The password holds a space, '&' and '+', so this only succeeds if LoadLogin encodes
        // them.
        LoginActivity login = logIn("meera@example.com", "chai & toast+1", true);
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constant.isLogged);
        // The server's user id for this account is "2", and it is stored only because remember was
        // ticked.
        assertEquals("2", login.getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", ""));

        // Clearing the in-memory login shows that the next sign-in comes from the saved
        // preferences alone.
        Constant.isLogged = false;
        Constant.user_id = "";
        assertEquals(MainActivity.class.getName(), SplashActivityTest.startSplash());
        // The latest toast is the splash screen's own success message, not the one from the
        // earlier login.
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Constant.isLogged);
        assertEquals("2", Constant.user_id);
    }

    @Test
    public void wrongPairToastsServerMessage() throws Exception {
        LoginActivity login = logIn("asha@example.com", "wrong", true);
        // Waiting for this exact text also checks that the server's own message is shown, not the
        // no-connection text.
        waitUntil(() -> "Email or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(Constant.isLogged);
        // Remember was ticked, yet a refused login must leave the flag unset.
        assertFalse(login.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("rem", false));
    }
}
