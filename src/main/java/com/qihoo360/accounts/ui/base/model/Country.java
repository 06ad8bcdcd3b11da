package com.qihoo360.accounts.ui.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A country or region a phone number belongs to: its name, dialing code ("+86") and the pattern a
 * local number must match. A title row of the country list carries only a name.
 */
public class Country implements Parcelable {
    private final String countryName;
    private final String countryCode;
    private final String pattern;
    private final boolean title;

    /** A title row of the country list. */
    public Country(String titleName) {
        this(titleName, "", "", true);
    }

    public Country(String countryName, String countryCode, String pattern) {
        this(countryName, countryCode, pattern, false);
    }

    private Country(String countryName, String countryCode, String pattern, boolean title) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.pattern = pattern;
        this.title = title;
    }

    /** One entry of the server's list: {"name": .., "code": "+86", "pattern": ..}. */
    public static Country parse(JSONObject json) {
        return new Country(json.optString("name"), json.optString("code"), json.optString("pattern"));
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPattern() {
        return pattern;
    }

    public boolean isTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryName);
        dest.writeString(countryCode);
        dest.writeString(pattern);
        dest.writeInt(title ? 1 : 0);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in.readString(), in.readString(), in.readString(), in.readInt() == 1);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
