/*
 * Holds a patient's chart: height and weight as Measurement objects, plus four arrays of
 * PatientConditionNote entries for conditions, medications, allergies and notes. Gson fills it
 * from JSON using the keys in PatientChartConstants, and it travels through a Parcel as part of
 * Patient. writeToParcel and the Parcel constructor share one fixed order (height, weight, then
 * the four arrays), and both must keep it. All four arrays have the same element type, so every
 * entry is written and read by PatientConditionNote's own Parcel code.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class PatientChart
        implements Parcelable {
    /**
     * The height of the patient.
     */
    @SerializedName(PatientChartConstants.COLUMN_HEIGHT)
    private Measurement height;

    /**
     * The weight of the patient.
     */
    @SerializedName(PatientChartConstants.COLUMN_WEIGHT)
    private Measurement weight;

    /**
     * The patient's conditions.
     */
    @SerializedName(PatientChartConstants.COLUMN_CONDITIONS)
    private PatientConditionNote[] conditions;

    /**
     * The patient's medications.
     */
    @SerializedName(PatientChartConstants.COLUMN_MEDICATIONS)
    private PatientConditionNote[] medications;

    /**
     * The patient's allergies.
     */
    @SerializedName(PatientChartConstants.COLUMN_ALLERGIES)
    private PatientConditionNote[] allergies;

    /**
     * The patient's notes.
     */
    @SerializedName(PatientChartConstants.COLUMN_NOTES)
    private PatientConditionNote[] notes;


    /**
     * Default empty constructor.
     */
    public PatientChart() {
    }

    /**
     * Reads in the order writeToParcel wrote. readParcelableArray returns each array as
     * Parcelable[], which cannot be cast to PatientConditionNote[] as a whole, so the elements are
     * copied into a new typed array. A null array stays null, and an empty one becomes a new array
     * of length 0.
     */
    PatientChart(Parcel in) {
        // The class loader lets the Parcel find Measurement's class from the name that
        // writeParcelable stored. A null height comes back as null.
        height = in.readParcelable(getClass().getClassLoader());
        weight = in.readParcelable(getClass().getClassLoader());

        Parcelable[] parceledDataConditions = in.readParcelableArray(getClass().getClassLoader());
        if (parceledDataConditions != null) {
            conditions = new PatientConditionNote[parceledDataConditions.length];
            for (int i = 0; i < parceledDataConditions.length; i++)
                conditions[i] = (PatientConditionNote) parceledDataConditions[i];
        }

        Parcelable[] parceledDataMedications = in.readParcelableArray(getClass().getClassLoader());
        if (parceledDataMedications != null) {
            medications = new PatientConditionNote[parceledDataMedications.length];
            for (int i = 0; i < parceledDataMedications.length; i++)
                medications[i] = (PatientConditionNote) parceledDataMedications[i];
        }

        Parcelable[] parceledDataAllergies = in.readParcelableArray(getClass().getClassLoader());
        if (parceledDataAllergies != null) {
            allergies = new PatientConditionNote[parceledDataAllergies.length];
            for (int i = 0; i < parceledDataAllergies.length; i++)
                allergies[i] = (PatientConditionNote) parceledDataAllergies[i];
        }

        // Notes are read last to match the last write.
        Parcelable[] parceledDataNotes = in.readParcelableArray(getClass().getClassLoader());
        if (parceledDataNotes != null) {
            notes = new PatientConditionNote[parceledDataNotes.length];
            for (int i = 0; i < parceledDataNotes.length; i++)
                notes[i] = (PatientConditionNote) parceledDataNotes[i];
        }
    }


    /**
     * The height of the patient.
     *
     * @return The patient's height.
     */
    public Measurement getHeight() {
        return height;
    }

    public void setHeight(Measurement value) {
        height = value;
    }

    /**
     * The weight of the patient.
     *
     * @return The patient's weight.
     */
    public Measurement getWeight() {
        return weight;
    }

    public void setWeight(Measurement value) {
        weight = value;
    }

    /**
     * The patient's conditions.
     *
     * @return The patient's conditions.
     */
    public PatientConditionNote[] getConditions() {
        return conditions;
    }

    /**
     * Stores the given array as it is, so later changes to that array's elements show in this
     * chart.
     */
    public void setConditions(PatientConditionNote[] value) {
        conditions = value;
    }

    /**
     * The patient's medications.
     *
     * @return The patient's medications.
     */
    public PatientConditionNote[] getMedications() {
        return medications;
    }

    public void setMedications(PatientConditionNote[] value) {
        medications = value;
    }

    /**
     * The patient's allergies.
     *
     * @return The patient's allergies.
     */
    public PatientConditionNote[] getAllergies() {
        return allergies;
    }

    public void setAllergies(PatientConditionNote[] value) {
        allergies = value;
    }

    /**
     * The patient's notes.
     *
     * @return The patient's notes.
     */
    public PatientConditionNote[] getNotes() {
        return notes;
    }

    public void setNotes(PatientConditionNote[] value) {
        notes = value;
    }

    /**
     * Nested values are expanded: Measurement through its toString, and each array through
     * Arrays.deepToString. An array of two notes therefore prints as a bracketed list of both
     * notes' multi-line texts, and null members print as null.
     */
    @Override
    public String toString() {
        return "" +
               "PatientChart: {\n" +
               "  height=\"" + (height != null ? height.toString() : "null") + "\",\n" +
               "  weight=\"" + (weight != null ? weight.toString() : "null") + "\",\n" +
               "  conditions=\"" + (conditions != null ? Arrays.deepToString(conditions) : "null") + "\",\n" +
               "  medications=\"" + (medications != null ? Arrays.deepToString(medications) : "null") + "\",\n" +
               "  allergies=\"" + (allergies != null ? Arrays.deepToString(allergies) : "null") + "\",\n" +
               "  notes=\"" + (notes != null ? Arrays.deepToString(notes) : "null") + "\"\n" +
               "}";
    }

    /**
     * Android finds this creator by name. Patient's readParcelable call reaches it, and
     * createFromParcel then uses the package-private constructor.
     */
    public static final Parcelable.Creator<PatientChart> CREATOR = new Parcelable.Creator<PatientChart>() {
        public PatientChart createFromParcel(Parcel in) {
            return new PatientChart(in);
        }

        public PatientChart[] newArray(int size) {
            return new PatientChart[size];
        }
    };

    @Override
    public int describeContents() {
        // Reports no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (height, weight, conditions, medications, allergies, notes) is the order
        // the constructor reads.
        dest.writeParcelable(height, flags);
        dest.writeParcelable(weight, flags);
        dest.writeParcelableArray(conditions, flags);
        dest.writeParcelableArray(medications, flags);
        dest.writeParcelableArray(allergies, flags);
        dest.writeParcelableArray(notes, flags);
    }
}
