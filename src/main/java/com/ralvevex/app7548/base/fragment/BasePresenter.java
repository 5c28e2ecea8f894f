/*
 * Tracks resources that a presenter opens and releases them in one call. Subclasses register Rx
 * subscriptions and Closeable objects as they create them. onDestroy first closes the closeables
 * in the order they were added, then unsubscribes the composite.
 */
package com.ralvevex.app7548.base.fragment;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter {

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private List<Closeable> mClosableList = new ArrayList<>();

    protected void addSubscription(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    protected void addCloseable(Closeable closeable) {
        mClosableList.add(closeable);
    }

    public void onDestroy() {
        closeAllRepositories();
        if (!mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * An IOException from one close ends the loop, so later entries are not closed and the list is
     * not cleared. After a full pass the list is emptied, so a repeated onDestroy closes nothing
     * twice.
     */
    private void closeAllRepositories() {
        try {
            for (Closeable closeable : mClosableList) {
                closeable.close();
            }
            mClosableList.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
