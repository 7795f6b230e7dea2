/*
 * Screen callbacks to show a loading message, hide it, or report errors.
 */
package com.dalvolix.dalvolix.ui.activity.view;

public interface DemoView {

    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);
}
