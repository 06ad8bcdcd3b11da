package com.media.editor.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Share content of a video or web page (title, text, link, picture), read from the server or a
 * page's JS share call and handed to the share dialog as JSON.
 */
public class Myshare implements Parcelable, Serializable {
    public String title;
    public String desc;
    public String url;
    public String img;

    public Myshare() {
    }

    protected Myshare(Parcel in) {
        title = in.readString();
        desc = in.readString();
        url = in.readString();
        img = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Myshare> CREATOR = new Creator<Myshare>() {
        @Override
        public Myshare createFromParcel(Parcel in) {
            return new Myshare(in);
        }

        @Override
        public Myshare[] newArray(int size) {
            return new Myshare[size];
        }
    };
}
