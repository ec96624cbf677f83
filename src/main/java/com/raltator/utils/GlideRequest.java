/*
 * Builds Glide image requests whose options stay a GlideOptions, so a chain of loadUrl, then
 * placeholder, error and fallback ids, then into, works without casts. Each with* setter checks
 * what getMutableOptions() returns and converts a plain RequestOptions by merging it into a new
 * GlideOptions. It then stores the result in the inherited requestOptions field and returns this
 * builder. Instances are made by GlideRequests.asType.
 */
package com.raltator.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Same forwarding pattern as GlideOptions: the RequestBuilder overrides call typed methods, and
 * those call the superclass directly.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    /**
     * apply, both load forms and clone go to typed methods that cast the superclass result. A
     * caller holding a RequestBuilder therefore still gets this class at runtime, provided the
     * superclass returns this builder or one of the same class.
     */
    @Override
    public RequestBuilder apply(RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadModel(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return loadUrl(string);
    }

    @Override
    public RequestBuilder clone() {
        return copyRequest();
    }

    /**
     * Package-private, so only classes in com.raltator.utils, such as GlideRequests.asType, can
     * create one.
     */
    GlideRequest(Glide glide, RequestManager requestManager,
                 Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * When getMutableOptions() already returns a GlideOptions, the setter is called on it.
     * Otherwise requestOptions is first passed through applyOptions on a fresh GlideOptions.
     * Either way requestOptions is replaced with the result.
     */
    public GlideRequest<TranscodeType> withPlaceholder(Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).withPlaceholder(drawable);
        } else {
            // Merging the current requestOptions first keeps earlier settings, such as a size or
            // transform, before the new placeholder is added.
            requestOptions = new GlideOptions().applyOptions(requestOptions).withPlaceholder(drawable);
        }
        return this;
    }

    /**
     * Same branches as withPlaceholder, but with a resource id; GlideLoader passes one id to this
     * method, withFallbackId and withErrorId.
     */
    public GlideRequest<TranscodeType> withPlaceholderId(int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).withPlaceholderId(resourceId);
        } else {
            requestOptions = new GlideOptions().applyOptions(requestOptions).withPlaceholderId(resourceId);
        }
        return this;
    }

    /**
     * The error resource is shown when the load fails.
     */
    public GlideRequest<TranscodeType> withErrorId(int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).withErrorId(resourceId);
        } else {
            requestOptions = new GlideOptions().applyOptions(requestOptions).withErrorId(resourceId);
        }
        return this;
    }

    /**
     * The fallback resource is shown when the model is null, for example a null URL given to
     * loadUrl.
     */
    public GlideRequest<TranscodeType> withFallbackId(int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).withFallbackId(resourceId);
        } else {
            requestOptions = new GlideOptions().applyOptions(requestOptions).withFallbackId(resourceId);
        }
        return this;
    }

    public GlideRequest<TranscodeType> applyOptions(RequestOptions requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    public GlideRequest<TranscodeType> loadModel(Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    public GlideRequest<TranscodeType> loadUrl(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    public GlideRequest<TranscodeType> copyRequest() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
