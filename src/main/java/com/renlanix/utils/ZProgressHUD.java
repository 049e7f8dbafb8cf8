/*
 * getInstance keeps one shared dialog and builds a new one whenever the caller's context is not
 * the cached owner activity. Callers set the message and spinner type before show, which applies
 * them. The two dismiss methods swap in result text and post the dismiss to the handler. The
 * layout is built in code as two spinners followed by the message, and NewsTest relies on that
 * order when it reads the third child.
 */
package com.renlanix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlanix.cnewsbharat.R;

// A progress dialog: a spinner and a message; dismissWithSuccess and dismissWithFailure show
// their message in place of the spinner for a moment, then the dialog goes away.
public class ZProgressHUD extends Dialog {

    public static final int SIMPLE_ROUND_SPINNER = 0;
    public static final int LARGE_ROUND_SPINNER = 1;

    private static ZProgressHUD instance;

    private final ProgressBar progressBar;
    private final ProgressBar progressBarLarge;
    private final TextView textView_message;
    /**
     * A Handler is bound to the looper of the thread that builds the dialog, so the dialog must be
     * built on the main thread. This handler carries the delayed dismiss.
     */
    private final Handler handler = new Handler();
    private String message = "";
    private int spinnerType = SIMPLE_ROUND_SPINNER;

    public static ZProgressHUD getInstance(Context context) {
        // getOwnerActivity is null for a context that is not an Activity, so such a caller gets a
        // new dialog on every call.
        if (instance == null || instance.getOwnerActivity() != context) {
            instance = new ZProgressHUD(context);
        }
        return instance;
    }

    private ZProgressHUD(Context context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // The dialog is not cancelable, so Back does not close it. Only dismiss or one of the
        // dismiss methods ends it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // These padding values are in raw pixels, not dp.
        layout.setPadding(48, 48, 48, 48);
        layout.setBackgroundColor(Color.DKGRAY);
        progressBar = new ProgressBar(context);
        progressBarLarge = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        textView_message = new TextView(context);
        layout.addView(progressBar);
        layout.addView(progressBarLarge);
        layout.addView(textView_message);
        setContentView(layout);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSpinnerType(int type) {
        this.spinnerType = type;
    }

    @Override
    public void show() {
        // This drops any pending delayed dismiss, so a show right after a dismiss method is not
        // closed a second later.
        handler.removeCallbacksAndMessages(null);
        // Type 0 shows the small spinner and type 1 the large one. Any other value hides both.
        progressBar.setVisibility(spinnerType == SIMPLE_ROUND_SPINNER ? View.VISIBLE : View.GONE);
        progressBarLarge.setVisibility(spinnerType == LARGE_ROUND_SPINNER ? View.VISIBLE : View.GONE);
        textView_message.setText(message);
        // The text colour is set back to white because a previous result message may have coloured
        // it.
        textView_message.setTextColor(Color.WHITE);
        super.show();
    }

    public void dismissWithSuccess(String message) {
        dismissWithMessage(message, R.color.hud_success);
    }

    public void dismissWithFailure(String message) {
        dismissWithMessage(message, R.color.hud_failure);
    }

    private void dismissWithMessage(String message, int color) {
        progressBar.setVisibility(View.GONE);
        progressBarLarge.setVisibility(View.GONE);
        textView_message.setText(message);
        // color is a resource id, resolved to an actual colour here.
        textView_message.setTextColor(getContext().getResources().getColor(color));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already have been dismissed by the time this runs a second later,
                // so it is dismissed only while still showing.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 1000);
    }
}
