package com.ralvevex.app7548.model.eventbus;

/**
 * A page section was ticked (isChecked) or unticked for sharing by e-mail.
 */
public class AddSectionToShareListEvent {

    private final boolean mIsChecked;
    private final int mSectionId;

    public AddSectionToShareListEvent(boolean isChecked, int sectionId) {
        mIsChecked = isChecked;
        mSectionId = sectionId;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public int getSectionId() {
        return mSectionId;
    }
}
