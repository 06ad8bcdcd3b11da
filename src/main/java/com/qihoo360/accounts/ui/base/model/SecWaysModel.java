package com.qihoo360.accounts.ui.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ways an account can prove itself before a phone is bound: its security mobile, login email
 * and security email (the server's "secways").
 */
public class SecWaysModel implements Parcelable {

    /** The security mobile: dialing zone ("+86") and number. */
    public static class SecMobile implements Parcelable {
        public String mZone;
        public String mNumber;

        public SecMobile() {
        }

        SecMobile(Parcel in) {
            mZone = in.readString();
            mNumber = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mZone);
            dest.writeString(mNumber);
        }

        public static final Creator<SecMobile> CREATOR = new Creator<SecMobile>() {
            @Override
            public SecMobile createFromParcel(Parcel in) {
                return new SecMobile(in);
            }

            @Override
            public SecMobile[] newArray(int size) {
                return new SecMobile[size];
            }
        };
    }

    public SecMobile mSecMobile;
    public String mLoginEmail;
    public String mSecEmail;

    public SecWaysModel() {
    }

    SecWaysModel(Parcel in) {
        mSecMobile = in.readParcelable(SecMobile.class.getClassLoader());
        mLoginEmail = in.readString();
        mSecEmail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mSecMobile, flags);
        dest.writeString(mLoginEmail);
        dest.writeString(mSecEmail);
    }

    public static final Creator<SecWaysModel> CREATOR = new Creator<SecWaysModel>() {
        @Override
        public SecWaysModel createFromParcel(Parcel in) {
            return new SecWaysModel(in);
        }

        @Override
        public SecWaysModel[] newArray(int size) {
            return new SecWaysModel[size];
        }
    };
}
