/*
 * Snapshots a button's enabled flag and progress so that checkState can later compare the live
 * button against them.
 */
package com.garmelia.ui.CircularProgressButton;

class StateManager {

    private boolean mIsEnabled;
    private int mProgress;

    public StateManager(CircularProgressButton button) {
        mIsEnabled = button.isEnabled();
        mProgress = button.getProgress();
    }

    public void saveProgress(CircularProgressButton button) {
        mProgress = button.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Progress takes precedence: when it differs from the stored value, the button's current
     * progress is set again and the enabled flag is not checked. The enabled flag is captured only
     * at construction, because saveProgress updates progress alone.
     */
    public void checkState(CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(button.getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(button.isEnabled());
        }
    }

}
