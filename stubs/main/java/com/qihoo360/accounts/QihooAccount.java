package com.qihoo360.accounts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** A signed-in 360 account as the pages hand it on: qid, account name and its Q/T cookies. */
public class QihooAccount implements Parcelable {
    public String qid;
    public String account;
    public String nickname;
    public String qCookie;
    public String tCookie;

    public QihooAccount(String qid, String account, String nickname, String qCookie, String tCookie) {
        this.qid = qid;
        this.account = account;
        this.nickname = nickname;
        this.qCookie = qCookie;
        this.tCookie = tCookie;
    }

    protected QihooAccount(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qid);
        dest.writeString(account);
        dest.writeString(nickname);
        dest.writeString(qCookie);
        dest.writeString(tCookie);
    }

    public static final Creator<QihooAccount> CREATOR = new Creator<QihooAccount>() {
        @Override
        public QihooAccount createFromParcel(Parcel in) {
            return new QihooAccount(in);
        }

        @Override
        public QihooAccount[] newArray(int size) {
            return new QihooAccount[size];
        }
    };
}
