/*
 * Holds one issue as Gson fills it from the JSON keys given in the @SerializedName annotations,
 * and lets Android carry it between components as a Parcel. writeToParcel writes the five fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. Any field that is added, removed or moved must therefore change in both places
 * together. Only these five fields go into the parcel; nothing from IssueBase is written or read
 * here.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmelia.model.IssueBase;

public class Issue extends IssueBase implements Parcelable {
    @SerializedName("issueId")
    private int issueId;
    @SerializedName("text")
    private String text;
    @SerializedName("qnrTemplateId")
    private int qnrTemplateId;
    @SerializedName("content")
    private IssueContent content;
    @SerializedName("providerId")
    private int providerId;

    public Issue() {
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int value) {
        this.issueId = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public int getQnrTemplateId() {
        return qnrTemplateId;
    }

    public void setQnrTemplateId(int value) {
        this.qnrTemplateId = value;
    }

    public IssueContent getContent() {
        return content;
    }

    public void setContent(IssueContent value) {
        this.content = value;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int value) {
        this.providerId = value;
    }

    public String toString() {
        // A null content prints as the word null instead of failing on toString(). The text field
        // needs no such check, because string concatenation already renders null as null.
        String contentValue = (content != null) ? content.toString() : "null";
        return "Issue: {\n" +
                "  issueId=\"" + issueId + "\",\n" +
                "  text=\"" + text + "\",\n" +
                "  qnrTemplateId=\"" + qnrTemplateId + "\",\n" +
                "  content=\"" + contentValue + "\",\n" +
                "  providerId=\"" + providerId + "\"\n" +
                "}";
    }

    Issue(Parcel in) {
        this.issueId = in.readInt();
        this.text = in.readString();
        this.qnrTemplateId = in.readInt();
        // The class loader lets the parcel rebuild the nested IssueContent through its CREATOR. A
        // null content written by writeParcelable reads back as null.
        this.content = (IssueContent) in.readParcelable(this.getClass().getClassLoader());
        this.providerId = in.readInt();
    }

    public static final Creator<Issue> CREATOR = new Creator<Issue>() {
        public Issue createFromParcel(Parcel in) {
            return new Issue(in);
        }

        public Issue[] newArray(int size) {
            return new Issue[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(issueId);
        out.writeString(text);
        out.writeInt(qnrTemplateId);
        out.writeParcelable(content, flags);
        out.writeInt(providerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
