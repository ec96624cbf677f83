/*
 * A RequestManager whose request-building methods return GlideRequest and whose stored options are
 * kept as GlideOptions. GlideApp.with casts Glide's manager to this class, and GlideLoader then
 * starts each chain with loadUrl.
 */
package com.raltator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager whose typed methods return GlideRequest; the RequestManager overrides forward
 * to them.
 */
public class GlideRequests extends RequestManager {

    /**
     * The raw as, load, asBitmap and asDrawable overrides forward to the typed methods below, so
     * callers using the RequestManager type get the same objects.
     */
    @Override
    public RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder load(String string) {
        return loadUrl(string);
    }

    @Override
    public RequestBuilder asBitmap() {
        return asBitmapRequest();
    }

    @Override
    public RequestBuilder asDrawable() {
        return asDrawableRequest();
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle,
                         RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> GlideRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Builds the GlideRequest directly from this manager's glide and context fields and the
        // requested class.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    public GlideRequest<Bitmap> asBitmapRequest() {
        // The cast holds only if RequestManager builds this request through the overridden as
        // method, which returns a GlideRequest from asType.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    public GlideRequest<Drawable> asDrawableRequest() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    public GlideRequest<Drawable> loadUrl(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // Both branches store a GlideOptions: one stores toSet as given, the other stores a new
        // GlideOptions merged with toSet, so later GlideRequest setters find that type.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().applyOptions(toSet));
        }
    }
}
