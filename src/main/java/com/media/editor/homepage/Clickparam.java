package com.media.editor.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Click parameters of a recommended video: the template behind the "make the same" entry.
 */
public class Clickparam implements Parcelable, Serializable {
    public String templateId;

    public Clickparam() {
    }

    protected Clickparam(Parcel in) {
        templateId = in.readString();
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(templateId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Clickparam> CREATOR = new Creator<Clickparam>() {
        @Override
        public Clickparam createFromParcel(Parcel in) {
            return new Clickparam(in);
        }

        @Override
        public Clickparam[] newArray(int size) {
            return new Clickparam[size];
        }
    };
}
