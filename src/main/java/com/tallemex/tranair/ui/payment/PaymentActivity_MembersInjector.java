/*
 * Dagger members injector that fills PaymentActivity's injected fields from providers.
 * injectMembers first runs the supertype injector for TranAirActivity's fields, then sets each of
 * this class's five fields from its provider's get(). create only wraps the constructor.
 */
package com.tallemex.tranair.ui.payment;

import com.eldefen.event.EventBus;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.http.HttpClient;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.JobUpdateEvent;
import com.tallemex.tranair.ui.TranAirActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentActivity_MembersInjector implements MembersInjector<PaymentActivity> {
  private final MembersInjector<TranAirActivity> supertypeInjector;
  private final Provider<Dispatch> mDispatchProvider;
  private final Provider<EventBus<JobUpdateEvent>> mJobUpdateBusProvider;
  private final Provider<AppSettings> mAppSettingsProvider;
  private final Provider<ObjectMapper> mMapperProvider;
  private final Provider<HttpClient> mClientProvider;

  public PaymentActivity_MembersInjector(
      MembersInjector<TranAirActivity> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<JobUpdateEvent>> mJobUpdateBusProvider,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<HttpClient> mClientProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored
    // without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mJobUpdateBusProvider != null;
    this.mJobUpdateBusProvider = mJobUpdateBusProvider;
    assert mAppSettingsProvider != null;
    this.mAppSettingsProvider = mAppSettingsProvider;
    assert mMapperProvider != null;
    this.mMapperProvider = mMapperProvider;
    assert mClientProvider != null;
    this.mClientProvider = mClientProvider;
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    // Fails fast on a null target before touching any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each get() returns whatever the provider supplies for its binding, which may be a shared or
    // a new object.
    instance.mDispatch = mDispatchProvider.get();
    instance.mJobUpdateBus = mJobUpdateBusProvider.get();
    instance.mAppSettings = mAppSettingsProvider.get();
    instance.mMapper = mMapperProvider.get();
    instance.mClient = mClientProvider.get();
  }

  public static MembersInjector<PaymentActivity> create(
      MembersInjector<TranAirActivity> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<EventBus<JobUpdateEvent>> mJobUpdateBusProvider,
      Provider<AppSettings> mAppSettingsProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<HttpClient> mClientProvider) {  
      return new PaymentActivity_MembersInjector(
          supertypeInjector,
          mDispatchProvider,
          mJobUpdateBusProvider,
          mAppSettingsProvider,
          mMapperProvider,
          mClientProvider);
  }
}
