/*
 * Mutable pair of flags saying whether booking feedback and purchase feedback exist, set in the
 * constructor and changeable later through setters.
 */
package com.ralvevex.app7548.model.settings;

public class ShowFeedbackPosition {

    private boolean isBookingFeedbackExist;
    private boolean isPurchaseFeedbackExist;

    /**
     * Booking comes first and purchase second; since both are boolean, swapping the arguments
     * compiles but silently flips their meaning.
     */
    public ShowFeedbackPosition(boolean isBookingFeedbackExist, boolean isPurchaseFeedbackExist) {
        this.isBookingFeedbackExist = isBookingFeedbackExist;
        this.isPurchaseFeedbackExist = isPurchaseFeedbackExist;
    }

    public boolean isBookingFeedbackExist() {
        return isBookingFeedbackExist;
    }

    public void setBookingFeedbackExist(boolean bookingFeedbackExist) {
        isBookingFeedbackExist = bookingFeedbackExist;
    }

    public boolean isPurchaseFeedbackExist() {
        return isPurchaseFeedbackExist;
    }

    public void setPurchaseFeedbackExist(boolean purchaseFeedbackExist) {
        isPurchaseFeedbackExist = purchaseFeedbackExist;
    }
}
