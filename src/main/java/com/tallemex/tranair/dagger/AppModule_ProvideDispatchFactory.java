/*
 * Supplies Dispatch by gathering five dependencies on each get() call and passing them to
 * AppModule.provideDispatch. Those are the middleware-state, vehicle-status, job-status and driver
 * buses, then Sounds. Every provider is stored at construction, with assert checks that only run
 * when assertions are enabled. A null from the module becomes a NullPointerException, so callers
 * of this binding never receive null.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.tallemex.tranair.Sounds;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Driver;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.MiddlewareState;
import com.tallemex.tranair.dispatch.VehicleStatus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideDispatchFactory implements Factory<Dispatch> {
  private final AppModule module;

  /**
   * This bus and the next two are built as StickyEventBus, vehicle status and driver included,
   * while the job-status bus is a SimpleEventBus. Each provider here only hands back whatever its
   * own binding builds.
   */
  private final Provider<EventBus<MiddlewareState>> middlewareStateBusProvider;

  private final Provider<EventBus<VehicleStatus>> vehicleStatusBusProvider;

  private final Provider<EventBus<JobStatusEvent>> jobStatusBusProvider;

  private final Provider<EventBus<Driver>> driverBusProvider;

  private final Provider<Sounds> soundsProvider;

  public AppModule_ProvideDispatchFactory(
      AppModule module,
      Provider<EventBus<MiddlewareState>> middlewareStateBusProvider,
      Provider<EventBus<VehicleStatus>> vehicleStatusBusProvider,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<EventBus<Driver>> driverBusProvider,
      Provider<Sounds> soundsProvider) {
    assert module != null;
    this.module = module;
    assert middlewareStateBusProvider != null;
    this.middlewareStateBusProvider = middlewareStateBusProvider;
    assert vehicleStatusBusProvider != null;
    this.vehicleStatusBusProvider = vehicleStatusBusProvider;
    assert jobStatusBusProvider != null;
    this.jobStatusBusProvider = jobStatusBusProvider;
    assert driverBusProvider != null;
    this.driverBusProvider = driverBusProvider;
    assert soundsProvider != null;
    this.soundsProvider = soundsProvider;
  }

  @Override
  public Dispatch get() {  
    // The providers are called left to right, so the buses are resolved before Sounds. Any of them
    // not yet built is built at this point.
    Dispatch provided = module.provideDispatch(middlewareStateBusProvider.get(), vehicleStatusBusProvider.get(), jobStatusBusProvider.get(), driverBusProvider.get(), soundsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static factory used to wire this binding; it adds nothing beyond calling the constructor.
   */
  public static Factory<Dispatch> create(
      AppModule module,
      Provider<EventBus<MiddlewareState>> middlewareStateBusProvider,
      Provider<EventBus<VehicleStatus>> vehicleStatusBusProvider,
      Provider<EventBus<JobStatusEvent>> jobStatusBusProvider,
      Provider<EventBus<Driver>> driverBusProvider,
      Provider<Sounds> soundsProvider) {  
    return new AppModule_ProvideDispatchFactory(module, middlewareStateBusProvider, vehicleStatusBusProvider, jobStatusBusProvider, driverBusProvider, soundsProvider);
  }
}
