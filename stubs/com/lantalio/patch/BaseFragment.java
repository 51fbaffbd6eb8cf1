// Stand-in for the in-house framework's base fragment (not the real framework): its arguments as
// myBundle, kept across restarts, and @From binding before the subclass's onActivityCreated code.
package com.lantalio.patch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.lantalio.framework.utils.inject.Injector;

public class BaseFragment extends Fragment implements View.OnClickListener {
    private static final String KEY_BUNDLE = "myBundle";
    protected Bundle myBundle;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myBundle = savedInstanceState != null ? savedInstanceState.getBundle(KEY_BUNDLE) : null;
        if (myBundle == null) {
            myBundle = getArguments() != null ? getArguments() : new Bundle();
        }
        Injector.inject(this, getView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBundle(KEY_BUNDLE, myBundle);
        super.onSaveInstanceState(outState);
    }

    public Context getContext() {
        return getActivity();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
    }
}
