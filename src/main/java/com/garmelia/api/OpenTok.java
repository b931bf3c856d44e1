/*
 * Holds two strings, a session id and a token id, which Gson maps from the sessionId and tokenId
 * keys. Parcel support lets the pair be handed between Android components.
 */
package com.garmelia.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OpenTok implements Parcelable {

    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("tokenId")
    private String tokenId;

    public OpenTok() {
    }

    /**
     * Reads sessionId and then tokenId, the order writeToParcel writes them. Both are strings, so
     * swapping the order would not fail but would exchange the two values.
     */
    OpenTok(Parcel origin) {
        this.sessionId = origin.readString();
        this.tokenId = origin.readString();
    }

    /**
     *
     * @return
     *     The sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 
     * @param sessionId
     *     The sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 
     * @return
     *     The tokenId
     */
    public String getTokenId() {
        return tokenId;
    }

    /**
     * 
     * @param tokenId
     *     The tokenId
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public String toString() {
        // Prints both values in full, with null shown as the word null.
        return "OpenTok: {\n" +
                  "  sessionId=\"" + sessionId + "\",\n" + 
                  "  tokenId=\"" + tokenId + "\"\n" + 
                  "}";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(tokenId);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray gives an array of nulls.
     */
    public static final Parcelable.Creator<OpenTok> CREATOR = new Parcelable.Creator<OpenTok>() {
        public OpenTok createFromParcel(Parcel in) {
            return new OpenTok(in);
        }
        public OpenTok[] newArray(int size) {
            return new OpenTok[size];
        }
    };
}
