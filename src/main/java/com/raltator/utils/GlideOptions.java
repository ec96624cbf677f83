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
 * Each one-letter override forwards to a typed wrapper, and each wrapper calls the superclass
 * method directly, so the two never call each other in a loop. The wrappers return GlideOptions,
 * so chained calls keep this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public RequestOptions a(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions a(int id) {
        return withPlaceholderId(id);
    }

    @Override
    public RequestOptions a(int width, int height) {
        return withOverrideSize(width, height);
    }

    @Override
    public RequestOptions a(Drawable drawable) {
        return withPlaceholder(drawable);
    }

    @Override
    public RequestOptions a(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public RequestOptions a(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions a(DownsampleStrategy downsampleStrategy) {
        return withDownsample(downsampleStrategy);
    }

    @Override
    public RequestOptions a(RequestOptions other) {
        return applyOptions(other);
    }

    @Override
    public RequestOptions a(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    public RequestOptions b() {
        return copyOptions();
    }

    @Override
    public RequestOptions b(int id) {
        return withErrorId(id);
    }

    @Override
    public RequestOptions b(Key signature) {
        return withSignature(signature);
    }

    @Override
    public RequestOptions b(Transformation transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy strategy) {
        return withDiskCacheStrategy(strategy);
    }

    @Override
    public RequestOptions b(Class resourceClass) {
        return withResourceClass(resourceClass);
    }

    @Override
    public RequestOptions b(boolean flag) {
        return withBooleanOption(flag);
    }

    @Override
    public RequestOptions c(int id) {
        return withFallbackId(id);
    }

    /**
     * Returns copyOptions(); this body never throws CloneNotSupportedException despite the
     * declaration.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyOptions();
    }

    @Override
    public RequestOptions e() {
        return withCenterCrop();
    }

    @Override
    public RequestOptions f() {
        return withFitCenter();
    }

    @Override
    public RequestOptions g() {
        return withCenterInside();
    }

    @Override
    public RequestOptions h() {
        return withCircleCrop();
    }

    @Override
    public RequestOptions i() {
        return withOptionalCenterCrop();
    }

    @Override
    public RequestOptions j() {
        return withOptionalFitCenter();
    }

    /**
     * Every wrapper casts the superclass result; a ClassCastException follows if that result is
     * not a GlideOptions.
     */
    public final GlideOptions withSizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.a(sizeMultiplier);
    }

    public final GlideOptions withSkipMemoryCache(boolean skip) {
        return (GlideOptions) super.a(skip);
    }

    public final GlideOptions withDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.b(strategy);
    }

    public final GlideOptions withPriority(Priority priority) {
        return (GlideOptions) super.a(priority);
    }

    public final GlideOptions withPlaceholder(Drawable drawable) {
        return (GlideOptions) super.a(drawable);
    }

    public final GlideOptions withPlaceholderId(int id) {
        return (GlideOptions) super.a(id);
    }

    public final GlideOptions withErrorId(int id) {
        return (GlideOptions) super.b(id);
    }

    public final GlideOptions withFallbackId(int id) {
        return (GlideOptions) super.c(id);
    }

    public final GlideOptions withBooleanOption(boolean flag) {
        return (GlideOptions) super.b(flag);
    }

    public final GlideOptions withOverrideSize(int width, int height) {
        return (GlideOptions) super.a(width, height);
    }

    public final GlideOptions withSignature(Key signature) {
        return (GlideOptions) super.b(signature);
    }

    /**
     * Backs both b() and clone(), so the two give the same result.
     */
    public final GlideOptions copyOptions() {
        return (GlideOptions) super.b();
    }

    /**
     * Generic form of a(Option, Object); the raw override passes any value through unchecked, so T
     * is not enforced on that path.
     */
    public final <T> GlideOptions withOption(Option<T> option, T value) {
        return (GlideOptions) super.a(option, value);
    }

    public final GlideOptions withResourceClass(Class<?> resourceClass) {
        return (GlideOptions) super.b(resourceClass);
    }

    public final GlideOptions withDownsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.a(downsampleStrategy);
    }

    public final GlideOptions withCenterCrop() {
        return (GlideOptions) super.e();
    }

    public final GlideOptions withFitCenter() {
        return (GlideOptions) super.f();
    }

    public final GlideOptions withCenterInside() {
        return (GlideOptions) super.g();
    }

    public final GlideOptions withCircleCrop() {
        return (GlideOptions) super.h();
    }

    /**
     * Declared for Bitmap transformations, but b(Transformation) is raw, so a Transformation of
     * another type reaches here unchecked.
     */
    public final GlideOptions withTransformation(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.b(transformation);
    }

    public final GlideOptions applyOptions(RequestOptions other) {
        return (GlideOptions) super.a(other);
    }

    public final GlideOptions withOptionalCenterCrop() {
        return (GlideOptions) super.i();
    }

    public final GlideOptions withOptionalFitCenter() {
        return (GlideOptions) super.j();
    }
}
