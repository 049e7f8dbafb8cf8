/*
 * Holds small helpers tied to a context. One checks connectivity by delegating to JsonUtils, one
 * copies three fields of a Facebook user response into a Bundle, and one forces a right-to-left
 * layout when the isRTL resource is true.
 */
package com.renlanix.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renlanix.cnewsbharat.R;

import org.json.JSONObject;

public class Methods {

    private Context context;

    public Methods(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return JsonUtils.isNetworkAvailable(context);
    }

    /**
     * Returns null if id, first_name or email is missing, since getString throws on a missing key,
     * so callers must check the result.
     */
    public Bundle getFacebookData(JSONObject object) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("idFacebook", object.getString("id"));
            bundle.putString("first_name", object.getString("first_name"));
            bundle.putString("email", object.getString("email"));
            return bundle;
        } catch (Exception e) {
            return null;
        }
    }

    public void forceRTLIfSupported(Window window) {
        // setLayoutDirection first exists on API 17, hence the version guard. On older devices the
        // isRTL flag has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.getResources().getBoolean(R.bool.isRTL)) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
