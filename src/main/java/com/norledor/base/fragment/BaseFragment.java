/*
 * Keeps the host Activity in a protected field for subclasses once attached; a non-Activity
 * context leaves the field unchanged.
 */
package com.norledor.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) this.activity = (Activity) context;
    }
}
