/*
 * Abstract customer holding payment sources and the id of the default one, with subclasses
 * supplying both. The helpers unwrap the source array and resolve or test the default by comparing
 * ids through AndroidUtils.isEqual. The type is both Parcelable and Serializable, so subclasses
 * must meet both contracts.
 */
package com.garmelia.model;

import android.os.Parcelable;

import com.garmelia.api.Source;
import com.garmelia.api.Sources;
import com.garmelia.utils.AndroidUtils;

import java.io.Serializable;

public abstract class CustomerBase implements Parcelable, Serializable {

    public abstract String getDefaultSource();

    public abstract Sources getSources();

    public Source[] getSourcesArray() {
        return getSources() == null ? null : getSources().getData();
    }

    public boolean hasDefaultSource() {
        return getDefaultSourceEntity() != null;
    }

    public boolean isDefaultSource(Source source) {
        return isDefaultSource(source.getId());
    }

    /**
     * Compares the given id with the default id through AndroidUtils.isEqual rather than calling
     * equals directly.
     */
    public boolean isDefaultSource(String id) {
        String defaultSource = getDefaultSource();
        return AndroidUtils.isEqual(defaultSource, id);
    }

    /**
     * Returns the first source whose id equals the default id, skipping null entries. Returns null
     * when there is no default id, no sources wrapper, no data array, or no match.
     */
    public Source getDefaultSourceEntity() {
        String defaultSource = getDefaultSource();
        Source result = null;
        if (defaultSource != null && getSources() != null && getSources().getData() != null) {
            for (Source source : getSources().getData()) {
                if (source != null && AndroidUtils.isEqual(defaultSource, source.getId())) {
                    result = source;
                    break;
                }
            }
        }
        return result;
    }

}
