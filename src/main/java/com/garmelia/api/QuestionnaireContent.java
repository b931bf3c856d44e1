/*
 * Holds one questionnaire read from JSON by Gson: a number, four text fields and an array of
 * QuestionGroup. It can also be passed between Android components as a Parcelable. Gson fills each
 * field from its @SerializedName key, and those keys match the strings in
 * QuestionnaireContentConstants. writeToParcel and the Parcel constructor must handle the fields
 * in the same order (number, title, topic, summary, estimatedTime, groups), because a Parcel is
 * read back by position. CREATOR is the entry point the platform calls to rebuild the object.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class QuestionnaireContent implements Parcelable {
    @SerializedName("questionnaireNumber")
    private int questionnaireNumber;

    @SerializedName("title")
    private String title;

    @SerializedName("topic")
    private String topic;

    @SerializedName("summary")
    private String summary;

    @SerializedName("estimatedTime")
    private String estimatedTime;

    @SerializedName("questionGroups")
    private QuestionGroup[] questionGroups;

    public QuestionnaireContent() {
    }

    public int getQuestionnaireNumber() {
        return this.questionnaireNumber;
    }

    public void setQuestionnaireNumber(int questionnaireNumber) {
        this.questionnaireNumber = questionnaireNumber;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getEstimatedTime() {
        return this.estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public QuestionGroup[] getQuestionGroups() {
        return this.questionGroups;
    }

    public void setQuestionGroups(QuestionGroup[] questionGroups) {
        this.questionGroups = questionGroups;
    }

    @Override
    public String toString() {
        return "QuestionnaireContent: {\n  questionnaireNumber=\"" + this.questionnaireNumber + "\",\n  title=\"" + this.title + "\",\n  topic=\"" + this.topic + "\",\n  summary=\"" + this.summary + "\",\n  estimatedTime=\"" + this.estimatedTime + "\",\n  questionGroups=\"" + ((this.questionGroups != null) ? Arrays.deepToString(this.questionGroups) : "null") + "\"\n}";
    }

    public static final Creator<QuestionnaireContent> CREATOR = new Creator<QuestionnaireContent>() {
        @Override
        public QuestionnaireContent createFromParcel(Parcel in) {
            return new QuestionnaireContent(in);
        }

        @Override
        public QuestionnaireContent[] newArray(int size) {
            return new QuestionnaireContent[size];
        }
    };

    /**
     * Rebuilds the object from a Parcel written by writeToParcel; the reads must keep the same
     * order and types as the writes, or every later field shifts and reads the wrong bytes.
     */
    QuestionnaireContent(Parcel in) {
        this.questionnaireNumber = in.readInt();
        this.title = in.readString();
        this.topic = in.readString();
        this.summary = in.readString();
        this.estimatedTime = in.readString();
        // This class's loader is passed so the QuestionGroup elements can be instantiated; a null
        // result means a null array was written, and questionGroups then stays null rather than
        // becoming empty.
        Parcelable[] parcelables = in.readParcelableArray(this.getClass().getClassLoader());
        if(parcelables != null) {
            // In a freshly constructed object questionGroups is still null here, so a new array is
            // sized to the parceled count, e.g. 3 groups give a length-3 array.
            if(this.questionGroups == null) {
                this.questionGroups = new QuestionGroup[parcelables.length];
            }
            for(int i = 0; i < parcelables.length; ++i) {
                // Each element is cast back to QuestionGroup; the cast holds because writeToParcel
                // only ever writes the questionGroups array at this position.
                this.questionGroups[i] = (QuestionGroup) parcelables[i];
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.questionnaireNumber);
        out.writeString(this.title);
        out.writeString(this.topic);
        out.writeString(this.summary);
        out.writeString(this.estimatedTime);
        // A null groups array is written as a null marker, which the constructor reads back as
        // null, so null and empty stay distinct across the Parcel.
        out.writeParcelableArray(this.questionGroups, flags);
    }
}
