/*
 * Contract for screens that can show and hide a loading indicator.
 */
package com.gartavio.zelle.common.presentation.view;

public interface LoadingView {

    void hideLoading();
    void showLoading();
}
