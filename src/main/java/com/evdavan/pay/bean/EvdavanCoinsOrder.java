/*
 * Order result that adds a coin count, which Gson fills from the "coins" key; Parcel support moves
 * it between Android components, and the parent handles the order id.
 */
package com.evdavan.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EvdavanCoinsOrder extends OrderResult implements Parcelable {
    // gson
    @SerializedName("coins")
    @Expose
    private int coins;

    protected EvdavanCoinsOrder(Parcel in) {
        super(in);
        coins = in.readInt();
    }

    public int getCoins() {
        return coins;
    }

    public static final Creator<EvdavanCoinsOrder> CREATOR = new Creator<EvdavanCoinsOrder>() {
        @Override
        public EvdavanCoinsOrder createFromParcel(Parcel in) {
            return new EvdavanCoinsOrder(in);
        }

        @Override
        public EvdavanCoinsOrder[] newArray(int size) {
            return new EvdavanCoinsOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, and the Parcel constructor reads them back in the same
        // order before coins; reordering either side misreads the parcel.
        super.writeToParcel(dest, flags);
        dest.writeInt(coins);
    }
}
