/*
 * Empty marker interface that bounds BasePresenter's view type.
 */
package com.raltator.presenter;

public interface MvpView {
}
