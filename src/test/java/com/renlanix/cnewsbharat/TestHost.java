/*
 * Helpers for the Robolectric tests. startServer must run before the app makes any request,
 * because it sets the JVM-wide proxy properties. The process it starts is kept in a static field
 * for the whole run.
 */
package com.renlanix.cnewsbharat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the server replacement of stubs/server once, as the app's HTTP proxy; waits for the app's background work. */
final class TestHost {

    private static Process server;

    static void startServer() throws IOException {
        // Later calls, from this or other test classes, reuse the one process.
        if (server != null) return;
        server = new ProcessBuilder("python3", "stubs/server/news_server.py", "0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // The port is the second space-separated word of the server's first output line. If the
        // process prints nothing, readLine gives null and this line throws.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().split(" ")[1];
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms looper time plus 20 ms real sleep, about 10 s in all,
        // before the assertion below fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
