/*
 * Dagger members injector for TranAirActivity. The constructor stores the FragmentActivity
 * supertype injector and five providers. injectMembers runs the supertype injector, then assigns
 * each @Inject field from its provider. Because the activity calls inject at the start of
 * onCreate, all five fields are set before language settings and listeners use them. The static
 * create factory forwards its arguments unchanged to the constructor.
 */
package com.tallemex.tranair.ui;

import android.support.v4.app.FragmentActivity;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.LogSender;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Driver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranAirActivity_MembersInjector implements MembersInjector<TranAirActivity> {
    /**
     * Handles any injection declared for FragmentActivity itself, applied before this class's own
     * fields.
     */
    private final MembersInjector<FragmentActivity> supertypeInjector;
    private final Provider<AppSettings> mSettingsProvider;
    private final Provider<LanguageSettings> mLanguageSettingsProvider;
    private final Provider<LogSender> mLogSenderProvider;
    private final Provider<Dispatch> mDispatchProvider;
    /**
     * Supplies the driver event bus that the activity registers with in onResume.
     */
    private final Provider<EventBus<Driver>> mDriverBusProvider;

    public TranAirActivity_MembersInjector(MembersInjector<FragmentActivity> supertypeInjector,
                                           Provider<AppSettings> mSettingsProvider,
                                           Provider<LanguageSettings> mLanguageSettingsProvider,
                                           Provider<LogSender> mLogSenderProvider,
                                           Provider<Dispatch> mDispatchProvider,
                                           Provider<EventBus<Driver>> mDriverBusProvider) {
        // These null checks run only with JVM assertions enabled. With them off, a null provider
        // is stored and fails later when injectMembers calls get on it.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mSettingsProvider != null;
        this.mSettingsProvider = mSettingsProvider;
        assert mLanguageSettingsProvider != null;
        this.mLanguageSettingsProvider = mLanguageSettingsProvider;
        assert mLogSenderProvider != null;
        this.mLogSenderProvider = mLogSenderProvider;
        assert mDispatchProvider != null;
        this.mDispatchProvider = mDispatchProvider;
        assert mDriverBusProvider != null;
        this.mDriverBusProvider = mDriverBusProvider;
    }

    @Override
    public void injectMembers(TranAirActivity instance) {
        // Fails with an explicit, named NullPointerException rather than a failure inside the
        // supertype injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Each field receives the provider's value at injection time. Whether instances are shared
        // across activities depends on the binding scopes, not on this class.
        instance.mSettings = mSettingsProvider.get();
        instance.mLanguageSettings = mLanguageSettingsProvider.get();
        instance.mLogSender = mLogSenderProvider.get();
        instance.mDispatch = mDispatchProvider.get();
        instance.mDriverBus = mDriverBusProvider.get();
    }

    public static MembersInjector<TranAirActivity> create(MembersInjector<FragmentActivity> supertypeInjector,
                                                          Provider<AppSettings> mSettingsProvider,
                                                          Provider<LanguageSettings> mLanguageSettingsProvider,
                                                          Provider<LogSender> mLogSenderProvider,
                                                          Provider<Dispatch> mDispatchProvider,
                                                          Provider<EventBus<Driver>> mDriverBusProvider) {
        return new TranAirActivity_MembersInjector(supertypeInjector, mSettingsProvider,
                mLanguageSettingsProvider, mLogSenderProvider, mDispatchProvider, mDriverBusProvider);
    }
}
