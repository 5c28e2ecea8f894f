/*
 * Dagger member injector that sets the requestManager field of GcmRegistrationIntentService from a
 * Provider. injectMembers rejects a null instance with NullPointerException. The static
 * injectRequestManager makes the same assignment without that check.
 */
package com.ralvevex.app7548.push.gcm;

import com.ralvevex.app7548.component.network.RequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmRegistrationIntentService_MembersInjector implements MembersInjector<GcmRegistrationIntentService> {
  private final Provider<RequestManager> requestManagerProvider;

  public GcmRegistrationIntentService_MembersInjector(Provider<RequestManager> requestManagerProvider) {
    this.requestManagerProvider = requestManagerProvider;
  }

  public static MembersInjector<GcmRegistrationIntentService> create(Provider<RequestManager> requestManagerProvider) {
    return new GcmRegistrationIntentService_MembersInjector(requestManagerProvider);
  }

  @Override
  public void injectMembers(GcmRegistrationIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injection. Whether the instance is shared depends on its
    // binding.
    instance.requestManager = requestManagerProvider.get();
  }

  public static void injectRequestManager(GcmRegistrationIntentService instance, Provider<RequestManager> requestManagerProvider) {
    instance.requestManager = requestManagerProvider.get();
  }
}
