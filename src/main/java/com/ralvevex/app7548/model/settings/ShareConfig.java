/*
 * Gson-mapped holder of five strings, app, productPattern, feedPattern, eventPattern and
 * replaceableKey, each with a plain getter and setter and no logic between them. Unlike Currency
 * and ShipmentPrice in this package, it does not implement Serializable.
 */
package com.ralvevex.app7548.model.settings;

import com.google.gson.annotations.SerializedName;

public class ShareConfig {

    @SerializedName("app")
    private String app;

    @SerializedName("productPattern")
    private String productPattern;

    @SerializedName("feedPattern")
    private String feedPattern;

    @SerializedName("eventPattern")
    private String eventPattern;

    /**
     * The setters can overwrite values after Gson fills them, and nothing in this class checks for
     * null or empty patterns.
     */
    @SerializedName("replaceableKey")
    private String replaceableKey;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getProductPattern() {
        return productPattern;
    }

    public void setProductPattern(String productPattern) {
        this.productPattern = productPattern;
    }

    public String getFeedPattern() {
        return feedPattern;
    }

    public void setFeedPattern(String feedPattern) {
        this.feedPattern = feedPattern;
    }

    public String getEventPattern() {
        return eventPattern;
    }

    public void setEventPattern(String eventPattern) {
        this.eventPattern = eventPattern;
    }

    public String getReplaceableKey() {
        return replaceableKey;
    }

    public void setReplaceableKey(String replaceableKey) {
        this.replaceableKey = replaceableKey;
    }
}
