/*
 * Carries the UserProfile of the person to message in a final field. The accessor returns that
 * same profile reference.
 */
package com.ralvevex.app7548.model.eventbus.profile;

import com.ralvevex.app7548.model.account.UserProfile;

public class SendUserMessageEvent {

    private final UserProfile mUserProfile;

    public SendUserMessageEvent(UserProfile userProfile) {
        mUserProfile = userProfile;
    }

    public UserProfile userProfile() {
        return mUserProfile;
    }
}
