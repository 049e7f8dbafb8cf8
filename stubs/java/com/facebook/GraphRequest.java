// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers, on the main thread,
// with the user of the given token (id, first_name, email, as far as "fields" asks for them),
// or with an error and no object when nobody is signed in.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers locally without any network call, and returns void where the SDK returns a
     * GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null) {
                    callback.onCompleted(null, new GraphResponse(null, "An active access token must be used"));
                    return;
                }
                JSONObject me = new JSONObject();
                // Without "fields" this stub answers id, first_name and email, whereas the Graph
                // API's /me gives id and name.
                String fields = parameters.getString("fields", "id, first_name, email");
                List<String> asked = Arrays.asList(fields.replace(" ", "").split(","));
                try {
                    me.put("id", accessToken.userId);
                    if (asked.contains("first_name")) me.put("first_name", accessToken.firstName);
                    if (asked.contains("email")) me.put("email", accessToken.email);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                callback.onCompleted(me, new GraphResponse(me, null));
            }
        });
    }
}
