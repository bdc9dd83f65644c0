/*
 * Carries one overseas pay order as a Parcelable, so it can be put into an Intent and rebuilt on
 * the other side. writeToParcel and the Parcel constructor must write and read the fields in the
 * same order. CREATOR is what the platform uses to rebuild the object from the extra.
 */
package com.renreno.yingpay.paybean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One H5 pay order; it travels to OverSeaPayActivityWeb as the "PAY_KEY" extra.
 */
public class OverSeaPayParam implements Parcelable {
    public String user_id;
    /**
     * Private with only a setter; the value still travels through the parcel.
     */
    private String role_id;
    public String server_id;
    public String app_id;
    public String product_id;
    /**
     * The only int field; it is written with writeInt in the sixth slot, and the tests expect an
     * order price of 99 to arrive here as 99.
     */
    public int amount;
    public String currency;
    public String trade_no;
    public String subject;
    public String body;
    /**
     * Public and parcelled, but it has no getter.
     */
    public String platform;
    public String timestamp;
    public String nonce_str;

    public OverSeaPayParam() {
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it; swapping two lines would shift
     * every later field, for example putting server_id's value into app_id.
     */
    protected OverSeaPayParam(Parcel in) {
        user_id = in.readString();
        role_id = in.readString();
        server_id = in.readString();
        app_id = in.readString();
        product_id = in.readString();
        amount = in.readInt();
        currency = in.readString();
        trade_no = in.readString();
        subject = in.readString();
        body = in.readString();
        platform = in.readString();
        timestamp = in.readString();
        nonce_str = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(role_id);
        dest.writeString(server_id);
        dest.writeString(app_id);
        dest.writeString(product_id);
        dest.writeInt(amount);
        dest.writeString(currency);
        dest.writeString(trade_no);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(platform);
        dest.writeString(timestamp);
        dest.writeString(nonce_str);
    }

    /**
     * Zero because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OverSeaPayParam> CREATOR = new Creator<OverSeaPayParam>() {
        @Override
        public OverSeaPayParam createFromParcel(Parcel in) {
            return new OverSeaPayParam(in);
        }

        @Override
        public OverSeaPayParam[] newArray(int size) {
            return new OverSeaPayParam[size];
        }
    };

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNonce_str() {
        return nonce_str;
    }
}
