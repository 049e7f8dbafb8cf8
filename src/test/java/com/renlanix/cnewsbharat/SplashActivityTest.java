/*
 * Robolectric tests of where the splash screen goes at startup, based on what the "login"
 * preferences hold. With nothing saved it opens MainActivity signed out, and a saved pair that the
 * server refuses opens LoginActivity with a toast. An accepted pair or a saved Facebook token
 * signs in and opens MainActivity. Offline, it opens MainActivity signed out. LoginActivityTest
 * also uses startSplash.
 */
package com.renlanix.cnewsbharat;

import static com.renlanix.cnewsbharat.TestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.facebook.AccessToken;
import com.renlanix.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * This is the same preferences file that LoginActivity writes. Robolectric resets app state
     * between tests, so each test starts with it empty.
     */
    private final SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        Constant.isLogged = false;
    }

    /** Starts the splash, lets its 3 s pass and returns the screen it opens; the splash has finished. */
    static String startSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The sign-in spinner starts out hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.progressbar_login).getVisibility());
        // Nothing has started at 2.9 seconds, which shows the next screen waits out the full
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Any sign-in request runs in the background, so this polls rather than advancing the
        // clock a fixed amount.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutRememberedLoginOpensMain() throws Exception {
        assertEquals(MainActivity.class.getName(), startSplash());
        assertEquals(false, Constant.isLogged);
    }

    @Test
    public void rememberedLoginThatServerRefusesOpensLogin() throws Exception {
        // A saved pair whose password the server no longer accepts.
        login.edit().putBoolean("rem", true).putString("user", "asha@example.com").putString("pass", "changed").apply();
        assertEquals(LoginActivity.class.getName(), startSplash());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_not_success), ShadowToast.getTextOfLatestToast());
        assertEquals(false, Constant.isLogged);
    }

    @Test
    public void rememberedPasswordWithSpacesAndSignsSignsIn() throws Exception {
        login.edit().putBoolean("rem", true).putString("user", "meera@example.com").putString("pass", "chai & toast+1").apply();
        assertEquals(MainActivity.class.getName(), startSplash());
        assertTrue(Constant.isLogged);
        // The encoded signs reach the server intact, and it returns user id "2".
        assertEquals("2", Constant.user_id);
    }

    @Test
    public void rememberedLoginOfflineOpensMain() throws Exception {
        login.edit().putBoolean("rem", true).putString("user", "asha@example.com").putString("pass", "secret1").apply();
        // Offline, the saved pair leads to the no-connection toast, and the splash still moves on
        // to MainActivity without signing in.
        TestHost.goOffline();
        assertEquals(MainActivity.class.getName(), startSplash());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_not_conn), ShadowToast.getTextOfLatestToast());
        assertEquals(false, Constant.isLogged);
    }

    @Test
    public void savedFacebookSessionSignsInAgain() throws Exception {
        login.edit().putString("fbtoken", "fb-token-1").apply();
        // The saved token and the SDK's current token hold the same value here.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", "770001", "Ravi", "ravi@example.com"));
        try {
            assertEquals(MainActivity.class.getName(), startSplash());
        } finally {
            // Clearing the token in finally keeps a failed check from leaving a Facebook session
            // behind for later tests.
            AccessToken.setCurrentAccessToken(null);
        }
        // A Facebook sign-in sets the logged-in, social and Facebook flags together.
        assertTrue(Constant.isLogged && Constant.isSocial && Constant.isFacebook);
        assertEquals("3", Constant.user_id);
        // The saved token is still in place after the sign-in.
        assertEquals("fb-token-1", login.getString("fbtoken", ""));
    }
}
