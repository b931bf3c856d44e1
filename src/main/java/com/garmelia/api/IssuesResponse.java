/*
 * Wraps the issues array that Gson reads from the issues key and lets Android pass it as a Parcel.
 * The array is written as one Parcelable array and rebuilt element by element on the way back.
 * Only the array is parceled; nothing from Response is written.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.Response;

import java.util.Arrays;

public class IssuesResponse extends Response implements Parcelable {
    @SerializedName("issues")
    private Issue[] issues;

    public IssuesResponse() {
    }

    public Issue[] getIssues() {
        return issues;
    }

    public void setIssues(Issue[] value) {
        this.issues = value;
    }

    public String toString() {
        String issuesValue = (issues != null) ? Arrays.deepToString(issues) : "null";
        return "IssuesResponse: {\n" +
                "  issues=\"" + issuesValue + "\"\n" +
                "}";
    }

    IssuesResponse(Parcel in) {
        // readParcelableArray returns a Parcelable[], which cannot be cast to Issue[] as a whole.
        // Each element is therefore cast and copied into a new Issue[] of the same length, and a
        // null array leaves issues null.
        Parcelable[] tmpIssues = in.readParcelableArray(this.getClass().getClassLoader());
        if (tmpIssues != null) {
            issues = new Issue[tmpIssues.length];
            for (int i = 0; i < tmpIssues.length; i++) {
                issues[i] = (Issue) tmpIssues[i];
            }
        }
    }

    public static final Creator<IssuesResponse> CREATOR = new Creator<IssuesResponse>() {
        public IssuesResponse createFromParcel(Parcel in) {
            return new IssuesResponse(in);
        }

        public IssuesResponse[] newArray(int size) {
            return new IssuesResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelableArray(issues, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
