package com.dalvolix.dalvolix.interfaces;

/**
 * Reports a click inside a dialog to its owner by the clicked view's id.
 */
public interface MyViewOnclickListner {

    void myViewOnclickListner(int viewID);
}
