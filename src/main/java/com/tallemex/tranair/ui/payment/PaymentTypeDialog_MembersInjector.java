/*
 * Sets PaymentTypeDialog's four injected fields. injectMembers checks for null, runs the
 * DialogFragment injector, and then assigns Dispatch, AppSettings, ObjectMapper and HttpClient
 * from their providers in that order. PaymentTypeDialog.onCreate reaches this through the App's
 * injector before it reads mDispatch.
 */
package com.tallemex.tranair.ui.payment;

import android.support.v4.app.DialogFragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.http.HttpClient;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.dispatch.Dispatch;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills PaymentTypeDialog's dispatch, settings, mapper and HTTP
 * client.
 */
public final class PaymentTypeDialog_MembersInjector implements MembersInjector<PaymentTypeDialog> {
  private final MembersInjector<DialogFragment> supertypeInjector;
  private final Provider<Dispatch> mDispatchProvider;
  private final Provider<AppSettings> mSettingsProvider;
  private final Provider<ObjectMapper> mMapperProvider;
  private final Provider<HttpClient> mHttpClientProvider;

  public PaymentTypeDialog_MembersInjector(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<AppSettings> mSettingsProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<HttpClient> mHttpClientProvider) {
    // The null checks are effective only with assertions enabled. A missing provider otherwise
    // surfaces at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDispatchProvider != null;
    this.mDispatchProvider = mDispatchProvider;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
    assert mMapperProvider != null;
    this.mMapperProvider = mMapperProvider;
    assert mHttpClientProvider != null;
    this.mHttpClientProvider = mHttpClientProvider;
  }

  @Override
  public void injectMembers(PaymentTypeDialog instance) {
    // A null dialog is refused before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, then this class's fields.
    supertypeInjector.injectMembers(instance);
    // Each provider is called once per injection. The fields are written directly, so they must
    // stay package-visible and non-private.
    instance.mDispatch = mDispatchProvider.get();
    instance.mSettings = mSettingsProvider.get();
    instance.mMapper = mMapperProvider.get();
    instance.mHttpClient = mHttpClientProvider.get();
  }

  /**
   * This only forwards the five arguments to the constructor.
   */
  public static MembersInjector<PaymentTypeDialog> create(
      MembersInjector<DialogFragment> supertypeInjector,
      Provider<Dispatch> mDispatchProvider,
      Provider<AppSettings> mSettingsProvider,
      Provider<ObjectMapper> mMapperProvider,
      Provider<HttpClient> mHttpClientProvider) {
    return new PaymentTypeDialog_MembersInjector(supertypeInjector, mDispatchProvider, mSettingsProvider, mMapperProvider, mHttpClientProvider);
  }
}
