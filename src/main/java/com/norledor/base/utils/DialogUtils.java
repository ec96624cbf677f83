/*
 * Builds, without showing, a cancelable progress dialog for the activity, with the app's loading
 * string as its message.
 */
package com.norledor.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.norledor.base.R;

public class DialogUtils {

    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(activity.getString(R.string.loading));
        pd.setCancelable(true);

        return pd;
    }

}
