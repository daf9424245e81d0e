/*
 * Adapts provideJobFactory to a Dagger Factory. The constructor stores the module with four
 * providers: the job status bus, the job update bus, a SoftMeterFactory and a WaitTimeFactory.
 * get() resolves them in that order, passes them to the module and returns the JobFactory,
 * throwing NullPointerException if the module returns null.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.devices.drivers.SoftMeterFactory;
import com.tallemex.tranair.devices.drivers.WaitTimeFactory;
import com.tallemex.tranair.dispatch.JobFactory;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.JobUpdateEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the JobFactory that builds every job with the shared buses and meters.
 * Each get() calls provideJobFactory again.
 */
public final class AppModule_ProvideJobFactoryFactory implements Factory<JobFactory> {
  private final AppModule module;

  /**
   * This is the same EventBus<JobStatusEvent> key that the GpsUpdater binding uses, so the
   * JobFactory and the updater are wired to whatever that one binding supplies.
   */
  private final Provider<EventBus<JobStatusEvent>> jobStatusBusProvider;

  private final Provider<EventBus<JobUpdateEvent>> jobUpdateEventBusProvider;

  /**
   * Supplies a SoftMeterFactory rather than a meter, so the module receives a factory object, not
   * a meter instance.
   */
  private final Provider<SoftMeterFactory> softMeterFactoryProvider;

  private final Provider<WaitTimeFactory> waitTimeFactoryProvider;

  public AppModule_ProvideJobFactoryFactory(
      AppModule module,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<EventBus<JobUpdateEvent>> jobUpdateEventBusProvider,
      Provider<SoftMeterFactory> softMeterFactoryProvider,
      Provider<WaitTimeFactory> waitTimeFactoryProvider) {
    // The asserts apply only when assertions are enabled. Otherwise a null argument is kept, and
    // the first get() throws NullPointerException.
    assert module != null;
    this.module = module;
    assert jobStatusBusProvider != null;
    this.jobStatusBusProvider = jobStatusBusProvider;
    assert jobUpdateEventBusProvider != null;
    this.jobUpdateEventBusProvider = jobUpdateEventBusProvider;
    assert softMeterFactoryProvider != null;
    this.softMeterFactoryProvider = softMeterFactoryProvider;
    assert waitTimeFactoryProvider != null;
    this.waitTimeFactoryProvider = waitTimeFactoryProvider;
  }

  @Override
  public JobFactory get() {
    JobFactory provided = module.provideJobFactory(jobStatusBusProvider.get(), jobUpdateEventBusProvider.get(), softMeterFactoryProvider.get(), waitTimeFactoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * A static entry point equal to calling the constructor with the same five arguments.
   */
  public static Factory<JobFactory> create(
      AppModule module,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<EventBus<JobUpdateEvent>> jobUpdateEventBusProvider,
      Provider<SoftMeterFactory> softMeterFactoryProvider,
      Provider<WaitTimeFactory> waitTimeFactoryProvider) {
    return new AppModule_ProvideJobFactoryFactory(module, jobStatusBusProvider, jobUpdateEventBusProvider, softMeterFactoryProvider, waitTimeFactoryProvider);
  }
}
