/*
 * Signs a user in with an email and password. The button checks connectivity first, and LoadLogin
 * then queries the login endpoint off the main thread and reads the first object of the root
 * array. On success it fills the shared Constant.user_id, Constant.userItem and Constant.isLogged,
 * saves the credentials in the "login" preferences if asked to, and returns to MainActivity. Any
 * failure, whether the server refuses the pair or the network or parsing fails, ends in a toast
 * and leaves the form open.
 */
package com.renlanix.cnewsbharat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.renlanix.item.UserItem;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText editText_email, editText_password;
    CheckBox checkBox_remember;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The keys rem, user, pass and uid written to this file are what SplashActivityTest
        // expects the splash screen to read when it signs in again at the next start.
        sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        editText_email = findViewById(R.id.editText_email);
        editText_password = findViewById(R.id.editText_password);
        checkBox_remember = findViewById(R.id.checkBox_remember);

        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline no task starts, so the only result is the toast.
                if (JsonUtils.isNetworkAvailable(LoginActivity.this)) {
                    new LoadLogin().execute(editText_email.getText().toString(), editText_password.getText().toString());
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private class LoadLogin extends AsyncTask<String, String, String> {

        /**
         * These are fields so that onPostExecute, on the main thread, can see the email and
         * password that were used and the message to show.
         */
        String email = "", password = "", msg = "";

        @Override
        protected String doInBackground(String... strings) {
            email = strings[0];
            password = strings[1];
            try {
                // Uri.encode escapes spaces, '&' and '+', so a password holding them arrives whole
                // and is not split into extra query parameters. A network failure gives an empty
                // string here, which JSONObject rejects, and control moves to the catch block.
                JSONObject mainJson = new JSONObject(JsonUtils.getJSONString(Constant.URL_LOGIN_1 + Uri.encode(email) + Constant.URL_LOGIN_2 + Uri.encode(password)));
                JSONObject objJson = mainJson.getJSONArray(Constant.TAG_ROOT).getJSONObject(0);
                // A success value of "0" means the server refused the pair, and its own message is
                // shown as it stands.
                if (objJson.getString(Constant.TAG_SUCCESS).equals("0")) {
                    msg = objJson.getString(Constant.TAG_MSG);
                    return "0";
                }
                // The shared login fields are set only on this path, and the phone is left empty.
                Constant.user_id = objJson.getString(Constant.TAG_USER_ID);
                Constant.userItem = new UserItem(Constant.user_id, objJson.getString(Constant.TAG_USER_NAME), email, "");
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors and failed requests both end here and get the same no-connection
                // text.
                msg = getString(R.string.server_no_conn);
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Any result other than "1" is a failure, and msg has already been set for it.
            if (!result.equals("1")) {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            Constant.isLogged = true;
            // Credentials are saved only when the box is ticked. A refused login returns above, so
            // it never saves anything.
            if (checkBox_remember.isChecked()) {
                sharedPreferences.edit().putBoolean("rem", true).putString("user", email)
                        .putString("pass", password).putString("uid", Constant.user_id).apply();
            }
            Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP closes the activities above it.
            // finish() ends this one so that Back does not return to the form.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
