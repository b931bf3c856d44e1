/*
 * Holds one Case in a fragment kept across activity recreation, so TimelineActivity can pass the
 * case to TimelineFragment through the fragment tagged "data".
 */
package com.garmelia.ui.activity.timeline;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garmelia.api.Case;

public class DataFragment extends Fragment {

    private Case patientCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is reused after a configuration change, so the held case outlives
        // the activity that stored it.
        setRetainInstance(true);
    }

    public void setData(Case foo) {
        patientCase = foo;
    }

    public Case getData() {
        return patientCase;
    }

    public void ClearData() {
        this.patientCase = null;
    }
}
