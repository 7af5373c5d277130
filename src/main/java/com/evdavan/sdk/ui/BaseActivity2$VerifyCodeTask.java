/*
 * Package-private class with an empty body and no declared members.
 */
package com.evdavan.sdk.ui;

class BaseActivity2$VerifyCodeTask {}
