/*
 * Holds network and ad helpers. getJSONString reads a URL's whole response body as UTF-8 text and
 * returns an empty string on any failure, which the callers' JSON parsing then rejects.
 * isNetworkAvailable and isPackageInstalled are plain static checks. An instance keeps a context
 * for the interstitial ad, and loadInterAd must run before showInterAd can show anything.
 */
package com.renlanix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renlanix.cnewsbharat.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    private Context context;
    private InterstitialAd interstitialAd;

    public JsonUtils(Context context) {
        this.context = context;
    }

    public static String getJSONString(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at the end of the stream, and this loop also stops on 0.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            connection.disconnect();
            // The bytes are collected first and decoded once, so a multi-byte character split
            // across two reads still decodes correctly.
            return outputStream.toString("UTF-8");
        } catch (Exception e) {
            Log.e("getJSONString", e.toString());
            // It returns an empty string rather than null, so the caller's new JSONObject throws
            // and the caller takes its own failure path.
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, and that counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loadInterAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // the interstitial shows once every Constant.adShow calls
    public void showInterAd() {
        // adCount is tested before it is incremented. For example, with adShow 5 and adCount
        // starting at 1, the calls see 1, 2, 3, 4 and 5, and only the fifth shows the ad. If a
        // call lands on a multiple before the ad has loaded, nothing shows until the next
        // multiple, but the count still moves on.
        if (Constant.adCount % Constant.adShow == 0 && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The next ad starts loading right after one is shown, so one can be ready by the next
            // multiple.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        Constant.adCount++;
    }
}
