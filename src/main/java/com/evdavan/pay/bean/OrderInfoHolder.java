/*
 * Public mutable container that pairs a status and a message with an order result and an order id.
 */
package com.evdavan.pay.bean;

public class OrderInfoHolder {

    public int status;
    public OrderResult order;
    public String message;
    public long orderId;
}
