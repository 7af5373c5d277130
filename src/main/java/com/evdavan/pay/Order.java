package com.evdavan.pay;

/**
 * Base type of the game orders handed to BasePayManager.payWithOrder; each pay manager casts it to
 * its own order type.
 */
public class Order {
}
