/*
 * Immutable event wrapping one purchase model, stored as given and returned by purchase(); unlike
 * the field-less PurchaseDeletedEvent it names which purchase is meant.
 */
package com.ralvevex.app7548.model.eventbus.shop;

import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel;

public class PurchaseDeleteEvent {

    private final PurchaseModel mPurchase;

    public PurchaseDeleteEvent(PurchaseModel purchase) {
        mPurchase = purchase;
    }

    public PurchaseModel purchase() {
        return mPurchase;
    }
}
