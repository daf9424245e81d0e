/*
 * Supplies MessageInterpreter instances by pulling one value from each of ten providers and
 * handing them, in a fixed order, to ServiceModule.provideMessageInterpreter. The inputs are
 * dispatch state, JSON mapping, job creation, log sending, GPS updates, chat history, three typed
 * event buses and app settings. Nothing is resolved at construction: every get() asks each
 * provider again, so whether callers share one interpreter depends on the module and the
 * providers. A null result from the module is rejected with a NullPointerException.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.LogSender;
import com.tallemex.tranair.dispatch.ChatHistory;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Driver;
import com.tallemex.tranair.dispatch.GpsUpdater;
import com.tallemex.tranair.dispatch.JobFactory;
import com.tallemex.tranair.dispatch.MessageInterpreter;
import com.tallemex.tranair.dispatch.ZoneInfo;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class ServiceModule_ProvideMessageInterpreterFactory
  implements Factory<MessageInterpreter> {
  private final ServiceModule module;
  private final Provider<Dispatch> dispatchProvider;
  private final Provider<ObjectMapper> mapperProvider;
  private final Provider<JobFactory> jobFactoryProvider;
  private final Provider<LogSender> logSenderProvider;
  private final Provider<GpsUpdater> gpsUpdaterProvider;
  private final Provider<ChatHistory> chatHistoryProvider;
  /**
   * The three event-bus providers differ only in their type argument (Driver, a List of ZoneInfo,
   * String), so passing one where another belongs fails to compile rather than mixing up buses at
   * run time.
   */
  private final Provider<EventBus<Driver>> driverBusProvider;
  private final Provider<EventBus<List<ZoneInfo>>> zoneInfoBusProvider;
  private final Provider<EventBus<String>> bookBusProvider;
  private final Provider<AppSettings> settingsProvider;

  public ServiceModule_ProvideMessageInterpreterFactory(
    ServiceModule module,
    Provider<Dispatch> dispatchProvider,
    Provider<ObjectMapper> mapperProvider,
    Provider<JobFactory> jobFactoryProvider,
    Provider<LogSender> logSenderProvider,
    Provider<GpsUpdater> gpsUpdaterProvider,
    Provider<ChatHistory> chatHistoryProvider,
    Provider<EventBus<Driver>> driverBusProvider,
    Provider<EventBus<List<ZoneInfo>>> zoneInfoBusProvider,
    Provider<EventBus<String>> bookBusProvider,
    Provider<AppSettings> settingsProvider) {
    // Null checks here are asserts, so they only take effect with assertions enabled; without them
    // a missing provider surfaces as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert dispatchProvider != null;
    this.dispatchProvider = dispatchProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert jobFactoryProvider != null;
    this.jobFactoryProvider = jobFactoryProvider;
    assert logSenderProvider != null;
    this.logSenderProvider = logSenderProvider;
    assert gpsUpdaterProvider != null;
    this.gpsUpdaterProvider = gpsUpdaterProvider;
    assert chatHistoryProvider != null;
    this.chatHistoryProvider = chatHistoryProvider;
    assert driverBusProvider != null;
    this.driverBusProvider = driverBusProvider;
    assert zoneInfoBusProvider != null;
    this.zoneInfoBusProvider = zoneInfoBusProvider;
    assert bookBusProvider != null;
    this.bookBusProvider = bookBusProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MessageInterpreter get() {
    // Java evaluates arguments left to right, so the providers' get() calls run in exactly this
    // sequence; that order matters if any provider builds objects with side effects.
    MessageInterpreter provided =
        module.provideMessageInterpreter(
            dispatchProvider.get(),
            mapperProvider.get(),
            jobFactoryProvider.get(),
            logSenderProvider.get(),
            gpsUpdaterProvider.get(),
            chatHistoryProvider.get(),
            driverBusProvider.get(),
            zoneInfoBusProvider.get(),
            bookBusProvider.get(),
            settingsProvider.get());
    // A module method that returns null fails here at once, so callers never receive a null
    // interpreter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static shorthand for the constructor that returns the instance as a Factory; the argument
   * order is the same as the constructor's.
   */
  public static Factory<MessageInterpreter> create(
    ServiceModule module,
    Provider<Dispatch> dispatchProvider,
    Provider<ObjectMapper> mapperProvider,
    Provider<JobFactory> jobFactoryProvider,
    Provider<LogSender> logSenderProvider,
    Provider<GpsUpdater> gpsUpdaterProvider,
    Provider<ChatHistory> chatHistoryProvider,
    Provider<EventBus<Driver>> driverBusProvider,
    Provider<EventBus<List<ZoneInfo>>> zoneInfoBusProvider,
    Provider<EventBus<String>> bookBusProvider,
    Provider<AppSettings> settingsProvider) {
    return new ServiceModule_ProvideMessageInterpreterFactory(
        module,
        dispatchProvider,
        mapperProvider,
        jobFactoryProvider,
        logSenderProvider,
        gpsUpdaterProvider,
        chatHistoryProvider,
        driverBusProvider,
        zoneInfoBusProvider,
        bookBusProvider,
        settingsProvider);
  }
}
