/*
 * Screen callbacks: show a loading message, hide it, or report an error.
 */
package com.dalvolix.dalvolix.ui.activity.view;

public interface KtvDetailView {

    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);
}
