package com.ralvevex.app7548.model.settings.deliveryprovider;

import com.ralvevex.app7548.model.settings.ShipmentPrice;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A shipment provider from the app config, with its shipping price per currency. With
 * isMinimumPriceEnabled, shipping is free from that currency's minimum purchase on.
 */
public class DeliveryProvider implements Serializable {

    private static final long serialVersionUID = 2650853386158724115L;

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("isMinimumPriceEnabled")
    private boolean mIsMinimumPriceEnabled;

    @SerializedName("prices")
    private List<ShipmentPrice> mPrices;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isMinimumPriceEnabled() {
        return mIsMinimumPriceEnabled;
    }

    public List<ShipmentPrice> getPrices() {
        return mPrices;
    }

    @Override
    public String toString() {
        return DeliveryProvider.class.getSimpleName() + ", id<" + mId + ">, name<" + mName
                + ">, isMinimumPriceEnabled<" + mIsMinimumPriceEnabled + ">, prices<" + mPrices + ">";
    }
}
