/*
 * Adds no members of its own; it is PayConfig under another type name.
 */
package com.evdavan.pay.bean;

import com.evdavan.pay.PayConfig;

public class PayCallbackInfo extends PayConfig {
}
