/*
 * Base order result with one order id, filled by Gson from "orderId" and parcelable, so subclasses
 * can append their own fields to the parcel.
 */
package com.evdavan.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderResult implements Parcelable {
    @SerializedName("orderId")
    @Expose
    private long orderId;

    public OrderResult() {
    }

    public long getOrderId() {
        return orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id is always the first parcel value; subclasses write after calling this, and
        // the Parcel constructor must read in the same order.
        dest.writeLong(orderId);
    }

    protected OrderResult(Parcel in) {
        orderId = in.readLong();
    }

    public static final Creator<OrderResult> CREATOR = new Creator<OrderResult>() {
        @Override
        public OrderResult createFromParcel(Parcel in) {
            return new OrderResult(in);
        }

        @Override
        public OrderResult[] newArray(int size) {
            return new OrderResult[size];
        }
    };

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
