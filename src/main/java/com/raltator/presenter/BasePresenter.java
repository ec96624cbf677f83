/*
 * Holds the view and one lazily created CompositeDisposable. Subclasses add subscriptions through
 * getDisposables, and detachView clears them and nulls the view, after which getView returns null.
 */
package com.raltator.presenter;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<T extends MvpView> {

    private T view;
    private CompositeDisposable disposables;

    public BasePresenter(T view) {
        this.view = view;
    }

    public void detachView() {
        if (disposables != null) {
            disposables.clear();
        }
        this.view = null;
    }

    public T getView() {
        return view;
    }

    public CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }
}
