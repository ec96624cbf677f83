/*
 * Reports whether the ConnectivityManager has an active network; when it has none, it also shows a
 * short toast with the no_internet string before returning false.
 */
package com.norledor.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.norledor.base.R;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
