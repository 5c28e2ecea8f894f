/*
 * Maps error code strings sent by the server to Android string resource ids, so the app can show a
 * localized message for each code. Each code is held in a String constant and matched exactly by a
 * single switch in getResourceIdByErrorMessage. A code that has no case gives null rather than an
 * id, so the caller decides what to show when the server sends a message this class does not know.
 */
package com.ralvevex.app7548.component.network;

import com.ralvevex.app7548.R;

public class ServerErrorConverter {

    /**
     * These values are compared character for character against the server's text, so each must
     * match the server's spelling and case exactly; the constant name alone does not affect
     * matching.
     */
    private static final String AN_INTERNAL_SERVER_ERROR = "AN_INTERNAL_SERVER_ERROR";
    private static final String ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED = "ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED";
    private static final String ERROR_SHIPMENT_PROVIDER_MIN_ORDER_PRICE_IS_BIGGER_THAN_PRODUCT_PRICE = "ERROR_SHIPMENT_PROVIDER_MIN_ORDER_PRICE_IS_BIGGER_THAN_PRODUCT_PRICE";
    private static final String ERROR_TIME_FOR_PURCHASE_IS_INCORRECT = "ERROR_TIME_FOR_PURCHASE_IS_INCORRECT";
    private static final String ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED = "ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED";
    private static final String ERROR_USERNAME_OR_PASSWORD_IS_INVALID = "ERROR_USERNAME_OR_PASSWORD_IS_INVALID";
    private static final String ERROR_CONFIRMATION_CODE_IS_INVALID = "ERROR_CONFIRMATION_CODE_IS_INVALID";
    private static final String ERROR_CATEGORY_ID_IS_INCORRECT = "ERROR_CATEGORY_ID_IS_INCORRECT";
    private static final String ERROR_SERVICE_ID_IS_INCORRECT = "ERROR_SERVICE_ID_IS_INCORRECT";
    private static final String ERROR_STAFF_ID_IS_INCORRECT = "ERROR_STAFF_ID_IS_INCORRECT";
    private static final String ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT = "ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT";
    private static final String ERROR_PRODUCT_ID_IS_INCORRECT = "ERROR_PRODUCT_ID_IS_INCORRECT";
    private static final String ERROR_PARENT_PRODUCT_ID_IS_INCORRECT = "ERROR_PARENT_PRODUCT_ID_IS_INCORRECT";
    private static final String ERROR_ACCOUNT_ALREADY_EXISTS = "ERROR_ACCOUNT_ALREADY_EXISTS";
    private static final String ERROR_APP_ID_IS_INVALID = "ERROR_APP_ID_IS_INVALID";
    private static final String ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS = "ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS";
    private static final String ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS = "ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS";
    private static final String ERROR_SUB_PRODUCT_ID_IS_INCORRECT = "ERROR_SUB_PRODUCT_ID_IS_INCORRECT";
    /**
     * The name writes HASN_T but the value keeps the apostrophe, HASN'T; the switch matches on the
     * value, so the apostrophe must stay for this code to be recognized.
     */
    private static final String OWNER_HASN_T_ANY_CREDENTIALS_FOR_CREDIT_CART_PAYMENT = "OWNER_HASN'T_ANY_CREDENTIALS_FOR_CREDIT_CART_PAYMENT";
    private static final String ERROR_COUPON_HAS_BEEN_USED = "ERROR_COUPON_HAS_BEEN_USED";
    private static final String ERROR_TIME_FOR_BOOKING_IS_NOT_AVAILABLE = "ERROR_TIME_FOR_BOOKING_IS_NOT_AVAILABLE";
    private static final String ERROR_COUPON_CODE_IS_INVALID = "ERROR_COUPON_CODE_IS_INVALID";
    private static final String ERROR_DAY_OF_WEEK_IS_INCORRECT = "ERROR_DAY_OF_WEEK_IS_INCORRECT";
    private static final String ERROR_PRODUCT_QUANTITY_IS_INCORRECT = "ERROR_PRODUCT_QUANTITY_IS_INCORRECT";
    private static final String ERROR_USER_IS_BLOCKED = "ERROR_USER_IS_BLOCKED";
    private static final String ERROR_CLIENT_ID_IS_INCORRECT = "ERROR_CLIENT_ID_IS_INCORRECT";
    private static final String ERROR_COUPON_IS_EXPIRED = "ERROR_COUPON_IS_EXPIRED";
    private static final String ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME = "ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME";
    private static final String ERROR_TIME_FOR_BOOKING_IS_NOT_FREE = "ERROR_TIME_FOR_BOOKING_IS_NOT_FREE";
    private static final String ERROR_BOOKING_ID_IS_INCORRECT = "ERROR_BOOKING_ID_IS_INCORRECT";
    private static final String ERROR_TIME_FOR_BOOKING_IS_EXPIRED = "ERROR_TIME_FOR_BOOKING_IS_EXPIRED";
    private static final String ERROR_APP_ID_IS_INCORRECT = "ERROR_APP_ID_IS_INCORRECT";
    private static final String ERROR_FEED_ID_IS_INCORRECT = "ERROR_FEED_ID_IS_INCORRECT";
    private static final String ERROR_PURCHASE_ID_IS_INCORRECT = "ERROR_PURCHASE_ID_IS_INCORRECT";
    private static final String ERROR_CURRENCY_ID_IS_INCORRECT = "ERROR_CURRENCY_ID_IS_INCORRECT";
    private static final String ERROR_PASSWORD_IS_INVALID = "ERROR_PASSWORD_IS_INVALID";


    /**
     * Unlike the constants above these are public, so code outside this class can compare an error
     * string against them directly; here they are matched in the same switch as the rest.
     */
    public static final String ERROR_APPLICATION_IS_STOPPED = "ERROR_APPLICATION_IS_STOPPED";
    public static final String ERROR_TRIAL_PERIOD_IS_EXPIRED = "ERROR_TRIAL_PERIOD_IS_EXPIRED";
    public static final String ERROR_MONTHLY_FEE_IS_EXPIRED = "ERROR_MONTHLY_FEE_IS_EXPIRED";

    /**
     * Returns a boxed Integer so that null can mean "no mapping". A caller must check for null
     * before passing the result to an API that takes an int, because unboxing null throws
     * NullPointerException.
     */
    public static Integer getResourceIdByErrorMessage(String errorMessage) {
        // Stays null when no case matches, because the switch has no default branch.
        Integer resourceId = null;
        // A switch on a String throws NullPointerException if errorMessage is null, so callers
        // must not pass null. Matching is exact and case sensitive, so "error_user_is_blocked" or
        // a value with a trailing space matches no case and yields null. Case labels must be
        // distinct constants, so two constants with the same value would not compile.
        switch(errorMessage) {
            // Example: the input "AN_INTERNAL_SERVER_ERROR" matches here and returns
            // R.string.ERROR_AN_INTERNAL_SERVER_ERROR. The resource name carries an ERROR_ prefix
            // that the server code lacks, so here the two names differ.
            case AN_INTERNAL_SERVER_ERROR: resourceId = R.string.ERROR_AN_INTERNAL_SERVER_ERROR; break;
            case ERROR_USERNAME_OR_PASSWORD_IS_INVALID: resourceId = R.string.ERROR_USERNAME_OR_PASSWORD_IS_INVALID; break;
            case ERROR_CONFIRMATION_CODE_IS_INVALID: resourceId = R.string.ERROR_CONFIRMATION_CODE_IS_INVALID; break;
            case ERROR_CATEGORY_ID_IS_INCORRECT: resourceId = R.string.ERROR_CATEGORY_ID_IS_INCORRECT; break;
            case ERROR_SERVICE_ID_IS_INCORRECT: resourceId = R.string.ERROR_SERVICE_ID_IS_INCORRECT; break;
            case ERROR_STAFF_ID_IS_INCORRECT: resourceId = R.string.ERROR_STAFF_ID_IS_INCORRECT; break;
            case ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT: resourceId = R.string.ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT; break;
            case ERROR_PRODUCT_ID_IS_INCORRECT: resourceId = R.string.ERROR_PRODUCT_ID_IS_INCORRECT; break;
            case ERROR_PARENT_PRODUCT_ID_IS_INCORRECT: resourceId = R.string.ERROR_PARENT_PRODUCT_ID_IS_INCORRECT; break;
            case ERROR_ACCOUNT_ALREADY_EXISTS: resourceId = R.string.ERROR_ACCOUNT_ALREADY_EXISTS; break;
            case ERROR_APP_ID_IS_INVALID: resourceId = R.string.ERROR_APP_ID_IS_INVALID; break;
            case ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS: resourceId = R.string.ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS; break;
            case ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS: resourceId = R.string.ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS; break;
            case ERROR_SUB_PRODUCT_ID_IS_INCORRECT: resourceId = R.string.ERROR_SUB_PRODUCT_ID_IS_INCORRECT; break;
            case ERROR_DAY_OF_WEEK_IS_INCORRECT: resourceId = R.string.ERROR_DAY_OF_WEEK_IS_INCORRECT; break;
            case ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME: resourceId = R.string.ERROR_TIME_FOR_BOOKING_HAS_INTERSECTION_WITH_LUNCH_TIME; break;
            case ERROR_TIME_FOR_BOOKING_IS_EXPIRED: resourceId = R.string.ERROR_TIME_FOR_BOOKING_IS_EXPIRED; break;
            case ERROR_CLIENT_ID_IS_INCORRECT: resourceId = R.string.ERROR_CLIENT_ID_IS_INCORRECT; break;
            case ERROR_BOOKING_ID_IS_INCORRECT: resourceId = R.string.ERROR_BOOKING_ID_IS_INCORRECT; break;
            case ERROR_APP_ID_IS_INCORRECT: resourceId = R.string.ERROR_APP_ID_IS_INCORRECT; break;
            case ERROR_FEED_ID_IS_INCORRECT: resourceId = R.string.ERROR_FEED_ID_IS_INCORRECT; break;
            case ERROR_PURCHASE_ID_IS_INCORRECT: resourceId = R.string.ERROR_PURCHASE_ID_IS_INCORRECT; break;
            case ERROR_CURRENCY_ID_IS_INCORRECT: resourceId = R.string.ERROR_CURRENCY_ID_IS_INCORRECT; break;
            case ERROR_PASSWORD_IS_INVALID: resourceId = R.string.ERROR_PASSWORD_IS_INVALID; break;
            case ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED: resourceId = R.string.ERROR_PHONE_NUMBER_FOR_PURCHASE_IS_REQUIRED; break;
            case ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED: resourceId = R.string.ERROR_PHONE_NUMBER_FOR_BOOKING_IS_REQUIRED; break;
            case ERROR_TIME_FOR_BOOKING_IS_NOT_AVAILABLE: resourceId = R.string.ERROR_TIME_FOR_BOOKING_IS_NOT_AVAILABLE; break;
            case ERROR_COUPON_CODE_IS_INVALID: resourceId = R.string.ERROR_COUPON_CODE_IS_INVALID; break;
            case ERROR_PRODUCT_QUANTITY_IS_INCORRECT: resourceId = R.string.ERROR_PRODUCT_QUANTITY_IS_INCORRECT; break;
            case ERROR_USER_IS_BLOCKED: resourceId = R.string.ERROR_USER_IS_BLOCKED; break;
            case ERROR_COUPON_IS_EXPIRED: resourceId = R.string.ERROR_COUPON_IS_EXPIRED; break;
            case ERROR_TIME_FOR_BOOKING_IS_NOT_FREE: resourceId = R.string.ERROR_TIME_FOR_BOOKING_IS_NOT_FREE; break;
            // The three public subscription and application state codes are mapped alongside the
            // private ones, so they resolve to a resource id in the same way.
            case ERROR_TRIAL_PERIOD_IS_EXPIRED: resourceId = R.string.ERROR_TRIAL_PERIOD_IS_EXPIRED; break;
            case ERROR_MONTHLY_FEE_IS_EXPIRED: resourceId = R.string.ERROR_MONTHLY_FEE_IS_EXPIRED; break;
            case ERROR_APPLICATION_IS_STOPPED: resourceId = R.string.ERROR_APPLICATION_IS_STOPPED; break;
            case ERROR_COUPON_HAS_BEEN_USED: resourceId = R.string.ERROR_COUPON_HAS_BEEN_USED; break;
            // Matches the value with the apostrophe; the resource id uses HASN_T because Android
            // resource names cannot contain an apostrophe.
            case OWNER_HASN_T_ANY_CREDENTIALS_FOR_CREDIT_CART_PAYMENT:resourceId = R.string.OWNER_HASN_T_ANY_CREDENTIALS_FOR_CREDIT_CART_PAYMENT; break;
            case ERROR_TIME_FOR_PURCHASE_IS_INCORRECT: resourceId = R.string.ERROR_TIME_FOR_PURCHASE_IS_INCORRECT; break;
            // Each constant declared above has exactly one case in this switch. Adding a new
            // server code needs both a constant and a case here, plus a matching string resource,
            // otherwise it falls through and returns null.
            case  ERROR_SHIPMENT_PROVIDER_MIN_ORDER_PRICE_IS_BIGGER_THAN_PRODUCT_PRICE: resourceId = R.string.ERROR_SHIPMENT_PROVIDER_MIN_ORDER_PRICE_IS_BIGGER_THAN_PRODUCT_PRICE; break;

        }
        // Returns either the id set by the matched case or null for an unrecognized code.
        return resourceId;
    }
}
