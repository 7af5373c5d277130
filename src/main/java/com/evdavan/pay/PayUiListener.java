/*
 * Callbacks from the pay screens to the host SDK's float window and account home.
 */
package com.evdavan.pay;

/**
 * Lets the pay screens ask the host SDK to show or hide its float window and to open the account
 * home.
 */
public interface PayUiListener {

    void onStartFloat();

    void onFloatHidden();

    void onOpenAccountHome();
}
