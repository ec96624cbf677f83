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
 * Request manager whose typed methods return GlideRequest; the one-letter overrides forward to
 * them.
 */
public class GlideRequests extends RequestManager {

    @Override
    public RequestBuilder a(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder a(String string) {
        return loadUrl(string);
    }

    @Override
    public RequestBuilder f() {
        return asBitmapRequest();
    }

    @Override
    public RequestBuilder g() {
        return asDrawableRequest();
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle,
                         RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> GlideRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Builds the GlideRequest directly from this manager's a and b fields and the requested
        // class.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    public GlideRequest<Bitmap> asBitmapRequest() {
        return (GlideRequest<Bitmap>) super.f();
    }

    public GlideRequest<Drawable> asDrawableRequest() {
        return (GlideRequest<Drawable>) super.g();
    }

    public GlideRequest<Drawable> loadUrl(String string) {
        return (GlideRequest<Drawable>) super.a(string);
    }

    /**
     * super always receives a GlideOptions: any other RequestOptions is passed through
     * applyOptions on a new GlideOptions first.
     */
    @Override
    protected void a(RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.a(toSet);
        } else {
            super.a(new GlideOptions().applyOptions(toSet));
        }
    }
}
