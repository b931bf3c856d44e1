/*
 * Supplies the audit fields common to the model objects, who created and last updated a record and
 * when, and lets them cross Android component boundaries as a Parcelable or be stored through Java
 * serialization. Missing dates travel as -1 in a parcel and come back as null.
 */
package com.garmelia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class BaseObject implements Parcelable, Serializable {

    /**
     * Comparator used to sort BaseObject by updatedAt newest dates first
     */
    public static class UpdatedDateComparator implements Comparator<BaseObject> {
        @Override
        public int compare(final BaseObject lhs, final BaseObject rhs) {
            // Passing rhs first sorts newest first: updatedAt 5 against 9 gives a positive result,
            // so 9 comes ahead; a null on either side makes the pair compare equal.
            return rhs.getUpdatedAt() == null || lhs.getUpdatedAt() == null ?
                    0 : rhs.getUpdatedAt().compareTo(lhs.getUpdatedAt());
        }
    }

    private int createdBy;
    private Date createdAt;
    private int updatedBy;
    private Date updatedAt;

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(final Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public BaseObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseObject> CREATOR = new Creator<BaseObject>() {
        @Override
        public BaseObject createFromParcel(final Parcel in) {
            // Always rebuilds a plain BaseObject, not a subclass.
            return new BaseObject(in);
        }

        @Override
        public BaseObject[] newArray(final int size) {
            return new BaseObject[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes: creator, creation time, updater, update time;
     * changing one side alone misaligns every later read.
     */
    BaseObject(Parcel in) {
        createdBy = in.readInt();

        final long createdAt = in.readLong();
        this.createdAt = createdAt != -1 ? new Date(createdAt) : null;

        updatedBy = in.readInt();

        final long updatedAt = in.readLong();
        this.updatedAt = updatedAt != -1 ? new Date(updatedAt) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(createdBy);
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1);
        dest.writeInt(updatedBy);
        dest.writeLong(updatedAt != null ? updatedAt.getTime() : -1);
    }
}
