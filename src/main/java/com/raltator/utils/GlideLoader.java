/*
 * Static helpers that load an image URL into an ImageView through GlideApp, in one of two ways:
 * with one resource used as the placeholder, fallback and error image, or center-cropped with that
 * resource as the placeholder only. The shorter forms use R.drawable.image_loader_default_bg.
 */
package com.raltator.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.alfredplayer.playtube.R;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideLoader extends AppGlideModule {

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImageWithPlaceholder(context, url, imageView, R.drawable.image_loader_default_bg);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderId) {
        // Because one id serves all three roles, a null URL, a pending load and a failed load all
        // show the same image.
        GlideApp.with(context)
                .loadUrl(url)
                .withPlaceholderId(placeholderId)
                .withFallbackId(placeholderId)
                .withErrorId(placeholderId)
                .into(imageView);
    }

    public static void loadImageCropped(Context context, String url, ImageView imageView) {
        loadImageCroppedWithPlaceholder(context, url, imageView, R.drawable.image_loader_default_bg);
    }

    public static void loadImageCroppedWithPlaceholder(Context context, String url, ImageView imageView, int placeholderId) {
        // The resource is resolved to a Drawable here, and no error or fallback image is set on
        // this request.
        final Drawable placeholder = ContextCompat.getDrawable(context, placeholderId);
        GlideApp.with(context)
                .loadUrl(url)
                .withPlaceholder(placeholder)
                .applyOptions(RequestOptions.centerCropTransform())
                .into(imageView);
    }
}
