/*
 * Casts Glide's request manager for a context to GlideRequests; the cast throws ClassCastException
 * unless Glide.with returns that class.
 */
package com.raltator.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideApp {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
