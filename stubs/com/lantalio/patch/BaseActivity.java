// Stand-in for the in-house framework's base activity (not the real framework): title bar,
// @From binding, bundle kept across restarts, toasts, alerts, web pages and network callbacks.
package com.lantalio.patch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.patch.task.NetworkListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.PatchTaskCallback;
import com.lantalio.patch.view.TitleBarItem;

public abstract class BaseActivity extends FragmentActivity implements IBaseActFrag, View.OnClickListener,
        NetworkListener {
    private static final String KEY_BUNDLE = "myBundle";
    protected Bundle myBundle;
    protected PatchTaskCallback taskCallback = new PatchTaskCallback(this);
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myBundle = savedInstanceState != null ? savedInstanceState.getBundle(KEY_BUNDLE) : null;
        if (myBundle == null) {
            Bundle extras = getIntent().getExtras();
            myBundle = extras != null ? extras : new Bundle();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBundle(KEY_BUNDLE, myBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setBackgroundColor(0xFF1BA9BA);
        int padding = BitmapHelper.dip2px(12);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater.from(this).inflate(layoutResID, root, true);
        root.getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        Injector.inject(this, this);
    }

    /** Shows the title; with showBack the title starts with a back arrow that closes the screen. */
    public void setTitleBar(String title, boolean showBack, TitleBarItem... rightItems) {
        titleView.setText(showBack ? "\u2190  " + title : title);
        titleView.setOnClickListener(showBack ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        } : null);
        titleView.setVisibility(View.VISIBLE);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void qShowAlertMessage(int titleRes, String message) {
        new AlertDialog.Builder(this).setTitle(titleRes).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Hands the page to whatever shows web pages on the device. */
    public void qOpenWebView(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void qStartActivity(Class<? extends Activity> cls, Bundle extras) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetError(NetworkParam param) {
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
    }
}
