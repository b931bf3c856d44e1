package com.garmelia.utils;

/**
 * Callback through which GoogleFitManager reports that its Google Fit connection succeeded.
 */
public interface FitConnectionListener {
    void onConnectedStatus(Boolean connected);
}
