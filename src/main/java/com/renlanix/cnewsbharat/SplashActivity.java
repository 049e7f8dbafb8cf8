/*
 * Splash screen that waits three seconds and then restores a saved session from the "login"
 * preferences before moving on. Remembered credentials are re-sent to the login endpoint by
 * LoadLogin; failing that, a stored Facebook token leads getFBData to fetch the user's profile and
 * LoadRegister to register it with the server; with neither, MainActivity opens directly. Both
 * tasks write the user id and login flags into shared Constant fields read elsewhere, and on
 * success replace this activity with MainActivity, while a failed password login opens
 * LoginActivity instead.
 */
package com.renlanix.cnewsbharat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.renlanix.item.UserItem;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    ProgressBar progressbar_login;

    Methods methods;
    SharedPreferences sharedPreferences;
    /**
     * Only LoadRegister writes through this editor, to store the Facebook token after a social
     * login.
     */
    SharedPreferences.Editor editor;

    Boolean isRemember = false;
    String username = "";
    String password = "";
    String fb_token = "";
    String login_msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        hideStatusBar();

        methods = new Methods(this);
        progressbar_login = findViewById(R.id.progressbar_login);

        sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Keys "rem", "user", "pass", "fbtoken" and "uid" are read with false or empty defaults,
        // so a first launch takes the direct path to MainActivity.
        isRemember = sharedPreferences.getBoolean("rem", false);
        username = sharedPreferences.getString("user", "");
        password = sharedPreferences.getString("pass", "");
        fb_token = sharedPreferences.getString("fbtoken", "");
        // The saved user id is restored before any login so it is set even when no login request
        // runs; the login tasks may overwrite it.
        Constant.user_id = sharedPreferences.getString("uid", "");

        // The check runs on the main thread after 3000 ms; remembered credentials take precedence
        // over a stored Facebook token.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isRemember) {
                    if (methods.isConnectingToInternet()) {
                        Log.e("username::", username);
                        new LoadLogin().execute(username, password);
                    } else {
                        Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else if (!fb_token.equals("")) {
                    getFBData();
                } else {

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }

            }
        }, 3000);

    }

    /**
     * Requests the profile of the current Facebook access token, then builds a register URL from
     * the first name, email and Facebook id, the id sent as the phone parameter, each escaped with
     * Uri.encode. When the bundle is null or the device is offline no task starts and this
     * activity stays on screen.
     */
    public void getFBData() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.i("LoginActivity", response.toString());

                        Bundle bFacebookData = methods.getFacebookData(object);

                        if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                            if (bFacebookData != null) {
                                    new LoadRegister().execute("fb", Constant.URL_REGISTER_FB_1 + Uri.encode(bFacebookData.getString("first_name")) + "&email=" + Uri.encode(bFacebookData.getString("email")) + "&phone=" + Uri.encode(bFacebookData.getString("idFacebook")));
                                }
                        } else {
                            Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, email, hometown, location");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Below Jelly Bean the window's fullscreen flag is set; from API 16 the decor view's
     * SYSTEM_UI_FLAG_FULLSCREEN, available from that level, hides the status bar instead.
     */
    void hideStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    /**
     * Takes the saved username and password, in that order, and returns "1" for a successful login
     * or "0" otherwise.
     */
    class LoadLogin extends AsyncTask<String, String, String> {

        String suc = "";
        String msg = "";

        @Override
        protected void onPreExecute() {
            progressbar_login.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String username = strings[0];
            String password = strings[1];
            // Both values are escaped with Uri.encode before being appended, so characters such as
            // & or spaces in a password do not break the query string.
            String final_url = Constant.URL_LOGIN_1 + Uri.encode(username) + "&password=" + Uri.encode(password);
            String json = JsonUtils.getJSONString(final_url);
            try {
                JSONObject mainJson = new JSONObject(json);
                JSONArray jsonArray = mainJson.getJSONArray("ALL_IN_ONE_NEWS");
                JSONObject objJson = jsonArray.getJSONObject(0);

                suc = objJson.getString("success");

                // Only a "success" of "0" counts as failure and keeps the server's message; any
                // other value is treated as success. Parse errors also return "0", so an
                // unreachable server sends the user to LoginActivity.
                if (suc.equals("0")) {
                    msg = objJson.getString("msg");
                    return "0";
                } else {
                    Constant.user_id = objJson.getString("user_id");
                    String user_name = objJson.getString("name");
                    // Only the id and name come from the response; the other two fields are left
                    // empty.
                    Constant.userItem = new UserItem(Constant.user_id, user_name, "", "");
                    return "1";
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return "0";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        protected void onPostExecute(String result) {

            progressbar_login.setVisibility(View.GONE);

            if (result.equals("1")) {
                Constant.isLogged = true;
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any MainActivity instance above the existing one
                // in the task, and finish() removes the splash.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (result.equals("0")) {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_not_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }



    /**
     * Takes a login type and a ready-made URL, and returns the server's "success" string, or an
     * empty string when the response cannot be parsed.
     */
    class LoadRegister extends AsyncTask<String, String, String> {

        String login_type = "";

        @Override
        protected void onPreExecute() {
            progressbar_login.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            login_type = strings[0];
            String final_url = strings[1];
            String json = JsonUtils.getJSONString(final_url);
            String success = "";
            try {
                JSONObject mainJson = new JSONObject(json);
                JSONArray jsonArray = mainJson.getJSONArray("ALL_IN_ONE_NEWS");
                JSONObject objJson = jsonArray.getJSONObject(0);

                success = objJson.getString("success");
                // "success" is assigned before "user_id" is read, so a response without a user id
                // still returns its success value.
                Constant.user_id = objJson.getString("user_id");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return success;
        }

        protected void onPostExecute(String result) {

            progressbar_login.setVisibility(View.GONE);

            // Only "1" leads anywhere; any other result, including an empty string, leaves the
            // splash on screen with the progress bar hidden.
            if (result.equals("1")) {
                if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                    Constant.isSocial = true;
                    Constant.isLogged = true;
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                    // finish() does not end this method, so the Facebook flag and token are still
                    // recorded after the switch to MainActivity.
                    if (login_type.equals("fb")) {
                        Constant.isFacebook = true;
                        // Stores the token's string form; onCreate only checks that the stored
                        // value is non-empty.
                        editor.putString("fbtoken", String.valueOf(AccessToken.getCurrentAccessToken()));
                        editor.apply();
                    } else {
                        Constant.isFacebook = false;
                    }
                } else {
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
