/*
 * Parcelable creator that rebuilds CommentData objects from a Parcel. The framework calls
 * createFromParcel for a single item and newArray when it unparcels an array, and both delegate to
 * the typed helpers below.
 */
package com.media.editor.detailpage;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentDataCreator
        implements Parcelable.Creator
    {

        public Object createFromParcel(Parcel parcel)
        {
            return parseCommentData(parcel);
        }

        public Object[] newArray(int i)
        {
            return newCommentDataArray(i);
        }

        public CommentData parseCommentData(Parcel parcel)
        {
            CommentData commentdata = new CommentData();
            // Fields are read in a fixed order, message then publishDate; this must match the
            // order they were written to the parcel, or the two values swap.
            commentdata.message = parcel.readString();
            commentdata.publishDate = parcel.readString();
            return commentdata;
        }

        public CommentData[] newCommentDataArray(int i)
        {
            return new CommentData[i];
        }

        CommentDataCreator()
        {
        }
    }
