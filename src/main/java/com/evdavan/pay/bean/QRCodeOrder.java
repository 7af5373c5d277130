/*
 * Parcelable order view with a status, built from either URL order info or QR code info. Each
 * constructor fills only its own source's fields, so the rest keep defaults of 0, false or null.
 */
package com.evdavan.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QRCodeOrder implements Parcelable {

    private int status;
    private long orderId;
    private String url;
    private boolean isNewPay;
    private String qrValue;

    private String gameName;

    /**
     * Copies the order id, URL and new-pay flag; qrValue and gameName stay null, and a null info
     * throws NullPointerException.
     */
    public QRCodeOrder(int status, OrderUrlInfo info) {
        this.status = status;
        this.orderId = info.getOrderId();
        this.url = info.getUrl();
        this.isNewPay = info.isNewPay();
    }

    /**
     * Copies the QR value and game name; orderId stays 0, url null and isNewPay false.
     */
    public QRCodeOrder(int status, QRCodeInfo info) {
        this.status = status;
        this.qrValue = info.getQrValue();
        this.gameName = info.getGameName();
    }

    public String getGameName() {
        return gameName;
    }

    public int getStatus() {
        return status;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getQrValue() {
        return qrValue;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNewPay() {
        return isNewPay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeLong(this.orderId);
        dest.writeString(this.url);
        // The flag is stored as the int 1 or 0, and the Parcel constructor reads it as true only
        // for 1.
        dest.writeInt(this.isNewPay ? 1 : 0);
        dest.writeString(this.qrValue);
        dest.writeString(this.gameName);
    }

    /**
     * Reads in exactly the order writeToParcel writes: status, order id, url, flag, QR value, game
     * name; a change to one side must be matched on the other.
     */
    protected QRCodeOrder(Parcel in) {
        this.status = in.readInt();
        this.orderId = in.readLong();
        this.url = in.readString();
        this.isNewPay = in.readInt() == 1;
        this.qrValue = in.readString();
        this.gameName = in.readString();
    }

    public static final Parcelable.Creator<QRCodeOrder> CREATOR = new Parcelable.Creator<QRCodeOrder>() {
        public QRCodeOrder createFromParcel(Parcel source) {
            return new QRCodeOrder(source);
        }

        public QRCodeOrder[] newArray(int size) {
            return new QRCodeOrder[size];
        }
    };
}
