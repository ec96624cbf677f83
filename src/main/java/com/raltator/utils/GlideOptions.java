/*
 * Keeps Glide option chains typed as GlideOptions, so GlideRequest and GlideRequests can call the
 * with* setters after any inherited option method. Each RequestOptions method is overridden to
 * call a final with* method. Each with* method calls the same RequestOptions method through super
 * and casts what it returns. Those casts hold only while the superclass returns this object or an
 * object of this same runtime class; anything else throws ClassCastException. No state is added,
 * so all settings live in the inherited RequestOptions fields.
 */
package com.raltator.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each RequestOptions override forwards to a typed wrapper, and each wrapper calls the superclass
 * method directly, so the two never call each other in a loop. The wrappers return GlideOptions,
 * so chained calls keep this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    /**
     * Code that holds only a RequestOptions reference still reaches the typed path, because each
     * override returns whatever its with* counterpart returns.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int id) {
        return withPlaceholderId(id);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return withOverrideSize(width, height);
    }

    @Override
    public RequestOptions placeholder(Drawable drawable) {
        return withPlaceholder(drawable);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return withDownsample(downsampleStrategy);
    }

    /**
     * apply merges the settings of other into this object through applyOptions; GlideRequest and
     * GlideRequests call that on a new GlideOptions to turn a plain RequestOptions into this type.
     */
    @Override
    public RequestOptions apply(RequestOptions other) {
        return applyOptions(other);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    /**
     * clone and copyOptions give the same result, so a copy taken under either name comes back as
     * a GlideOptions.
     */
    @Override
    public RequestOptions clone() {
        return copyOptions();
    }

    @Override
    public RequestOptions error(int id) {
        return withErrorId(id);
    }

    @Override
    public RequestOptions signature(Key signature) {
        return withSignature(signature);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    /**
     * withResourceClass accepts the raw Class from decode as Class<?>, so no element type is
     * checked.
     */
    @Override
    public RequestOptions decode(Class resourceClass) {
        return withResourceClass(resourceClass);
    }

    /**
     * onlyRetrieveFromCache is served by withBooleanOption, which passes flag on to the superclass
     * method of that name and sets nothing else.
     */
    @Override
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        return withBooleanOption(flag);
    }

    @Override
    public RequestOptions fallback(int id) {
        return withFallbackId(id);
    }

    /**
     * centerCrop, fitCenter, centerInside, circleCrop and the two optional forms take no argument
     * and reach RequestOptions through their no-argument with* wrappers.
     */
    @Override
    public RequestOptions centerCrop() {
        return withCenterCrop();
    }

    @Override
    public RequestOptions fitCenter() {
        return withFitCenter();
    }

    @Override
    public RequestOptions centerInside() {
        return withCenterInside();
    }

    @Override
    public RequestOptions circleCrop() {
        return withCircleCrop();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return withOptionalCenterCrop();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return withOptionalFitCenter();
    }

    /**
     * sizeMultiplier reaches RequestOptions as given; this class makes no range check.
     */
    public final GlideOptions withSizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideOptions withSkipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    public final GlideOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    public final GlideOptions withPriority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    public final GlideOptions withPlaceholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    /**
     * Takes a resource id where withPlaceholder takes a Drawable. GlideRequest.withPlaceholderId
     * calls this method, and GlideLoader uses that with one id for the placeholder, error and
     * fallback images.
     */
    public final GlideOptions withPlaceholderId(int id) {
        return (GlideOptions) super.placeholder(id);
    }

    public final GlideOptions withErrorId(int id) {
        return (GlideOptions) super.error(id);
    }

    public final GlideOptions withFallbackId(int id) {
        return (GlideOptions) super.fallback(id);
    }

    public final GlideOptions withBooleanOption(boolean flag) {
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    /**
     * width and height are passed on unchanged, with no check here on sign or size.
     */
    public final GlideOptions withOverrideSize(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    public final GlideOptions withSignature(Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    /**
     * Backs clone().
     */
    public final GlideOptions copyOptions() {
        // The cast needs RequestOptions.clone to return an object of this object's runtime class.
        return (GlideOptions) super.clone();
    }

    /**
     * Generic form of set(Option, Object); the raw override passes any value through unchecked,
     * so T is not enforced on that path.
     */
    public final <T> GlideOptions withOption(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    public final GlideOptions withResourceClass(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    public final GlideOptions withDownsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }

    public final GlideOptions withCenterCrop() {
        return (GlideOptions) super.centerCrop();
    }

    public final GlideOptions withFitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    public final GlideOptions withCenterInside() {
        return (GlideOptions) super.centerInside();
    }

    public final GlideOptions withCircleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    /**
     * Declared for Bitmap transformations, but transform(Transformation) is raw, so a
     * Transformation of another type reaches here unchecked.
     */
    public final GlideOptions withTransformation(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    /**
     * Merges other into this object and returns it typed; when called on new GlideOptions(), it
     * yields a GlideOptions carrying the settings that apply copies from other.
     */
    public final GlideOptions applyOptions(RequestOptions other) {
        return (GlideOptions) super.apply(other);
    }

    public final GlideOptions withOptionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    public final GlideOptions withOptionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }
}
