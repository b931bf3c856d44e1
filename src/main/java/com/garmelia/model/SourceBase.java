/*
 * Abstract root type that subclasses extend to be both Parcelable and Serializable.
 */
package com.garmelia.model;

import android.os.Parcelable;

import java.io.Serializable;

public abstract class SourceBase implements Parcelable, Serializable {
}
