/*
 * Builds the application's object graph for Dagger: one application Context, a main-thread
 * Executor, a set of typed event buses, and the services that talk through them. Every bus except
 * the exception bus is built from the executor plus the exception bus, so each one has somewhere
 * to report failures. Some buses are StickyEventBus and some are SimpleEventBus, but most are
 * handed out only as the EventBus interface. Several chains run deep: the ObjectMapper needs
 * JobDeserializer, which needs JobFactory, the two meter factories and Dispatch. So asking for
 * AppSettings, which takes the mapper, builds that whole chain first.
 */
package com.tallemex.tranair.dagger;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.support.annotation.NonNull;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventWrapper;
import com.eldefen.event.SimpleEventBus;
import com.eldefen.event.StickyEventBus;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.tallemex.http.HttpClient;
import com.tallemex.http.LoopjHttpClient;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.BuildConfig;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.LocationPump;
import com.tallemex.tranair.LogSender;
import com.tallemex.tranair.MainThreadExecutor;
import com.tallemex.tranair.Sounds;
import com.tallemex.tranair.devices.DeviceManager;
import com.tallemex.tranair.devices.DeviceSettings;
import com.tallemex.tranair.devices.drivers.GpsOdometer;
import com.tallemex.tranair.devices.drivers.OdometerReading;
import com.tallemex.tranair.devices.drivers.SoftMeterFactory;
import com.tallemex.tranair.devices.drivers.SoftMeterUpdateMeterEvent;
import com.tallemex.tranair.devices.drivers.WaitTimeFactory;
import com.tallemex.tranair.devices.drivers.WaitTimeUpdateEvent;
import com.tallemex.tranair.dispatch.ChatHistory;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Driver;
import com.tallemex.tranair.dispatch.GpsUpdater;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.JobDeserializer;
import com.tallemex.tranair.dispatch.JobFactory;
import com.tallemex.tranair.dispatch.JobStatusEvent;
import com.tallemex.tranair.dispatch.JobUpdateEvent;
import com.tallemex.tranair.dispatch.Meter;
import com.tallemex.tranair.dispatch.MeterDeserializer;
import com.tallemex.tranair.dispatch.MeterDisplayEvent;
import com.tallemex.tranair.dispatch.MiddlewareState;
import com.tallemex.tranair.dispatch.PaymentStatusEvent;
import com.tallemex.tranair.dispatch.PricingItem;
import com.tallemex.tranair.dispatch.PricingItemDeserializer;
import com.tallemex.tranair.dispatch.PricingItemSerializer;
import com.tallemex.tranair.dispatch.SelectedJobs;
import com.tallemex.tranair.dispatch.VehicleStatus;
import com.tallemex.tranair.dispatch.Wait;
import com.tallemex.tranair.dispatch.WaitTimeDeserializer;
import com.tallemex.tranair.dispatch.ZoneInfo;
import com.tallemex.tranair.jackson.AddressDeserializer;
import com.tallemex.tranair.jackson.AddressSerializer;
import com.tallemex.tranair.session.DriverSession;
import com.tallemex.tranair.ui.start.RequireGeocoder;
import com.tallemex.tranair.ui.start.RequireGooglePlayServices;
import com.tallemex.tranair.ui.start.RequireGps;
import com.tallemex.tranair.ui.start.RequireNetwork;
import com.tallemex.tranair.ui.start.RequireTaskProtection;
import com.tallemex.tranair.ui.start.RequireUnitId;
import com.tallemex.tranair.ui.start.RequireUnknownSources;
import com.tallemex.tranair.ui.start.Requirement;

import dagger.Provides;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

@dagger.Module
public class AppModule {

    /**
     * Holds the application context rather than the context passed in, so keeping it for the
     * module's lifetime does not keep an Activity or Service from being released.
     */
    private final Context mContext;

    public AppModule(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }


    // -- Providers ------------------------------------------------------------------------------------------------

    @Provides
    Context provideApplicationContext() {
        // This provider has no scope annotation, but it returns the same stored instance on every
        // call anyway.
        return mContext;
    }

    @AppScope
    @Provides
    Executor provideMainThreadExecutor() {
        return new MainThreadExecutor();
    }

    @AppScope
    @Provides
    EventBus<Exception> provideExceptionBus(Executor executor) {
        // This is the only bus built with null as its exception publisher, because it is itself
        // the exception sink that every other bus below is given.
        return new SimpleEventBus<>(executor, null);
    }

    @AppScope
    @Provides
    StickyEventBus<EventWrapper<Location>> provideStickyLocationBus(Executor executor,
                                                                    EventBus<Exception> publishException) {
        // Location is the one bus bound under two keys: this concrete StickyEventBus type, which
        // LocationPump asks for, and the plain EventBus type from the next provider.
        return new StickyEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<EventWrapper<Location>> provideLocationBus(StickyEventBus<EventWrapper<Location>> stickyBus) {
        // Returns the sticky bus itself rather than a new bus. DriverSession, SoftMeterFactory,
        // GpsUpdater and GpsOdometer inject the EventBus type, so they end up on the same bus
        // object that LocationPump receives.
        return stickyBus;
    }

    @AppScope
    @Provides
    EventBus<OdometerReading> provideOdometerBus(Executor executor,
                                                 EventBus<Exception> publishException) {
        // The odometer, middleware-state, vehicle-status, selected-jobs, driver and book buses are
        // built as StickyEventBus. Callers only ever see the EventBus interface for them.
        return new StickyEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<MiddlewareState> provideMiddlewareStateBus(Executor executor,
                                                        EventBus<Exception> publishException) {
        return new StickyEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<VehicleStatus> provideVehicleStatusBus(Executor executor,
                                                    EventBus<Exception> publishException) {
        return new StickyEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<JobStatusEvent> provideJobStatusBus(Executor executor,
                                                 EventBus<Exception> publishException) {
        // The job-status, meter-display, job-update, soft-meter, wait-time, payment and zone buses
        // use SimpleEventBus instead.
        return new SimpleEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<MeterDisplayEvent> provideMeterDisplayUpdateBus(Executor executor,
                                                             EventBus<Exception> publishException) {
        return new SimpleEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<JobUpdateEvent> provideJobUpdateBus(Executor executor,
                                                 EventBus<Exception> publishException) {
        return new SimpleEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<SoftMeterUpdateMeterEvent> provideSoftMeterUpdateBus(Executor executor,
                                                                  EventBus<Exception> publishException) {
        return new SimpleEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<WaitTimeUpdateEvent> provideWaitTimeUpdateBus(Executor executor,
                                                           EventBus<Exception> publishException) {
        return new SimpleEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<PaymentStatusEvent> providePaymentStatusBus(Executor executor,
                                                         EventBus<Exception> publishException) {
        return new SimpleEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<List<ZoneInfo>> provideZoneInfoBus(Executor executor,
                                                EventBus<Exception> publishException) {
        return new SimpleEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<SelectedJobs> provideSelectedJobBus(Executor executor,
                                                 EventBus<Exception> publishException) {
        return new StickyEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<Driver> provideDriverBus(Executor executor,
                                      EventBus<Exception> publishException) {
        return new StickyEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    EventBus<String> provideBookBus(Executor executor,
                                    EventBus<Exception> publishException) {
        // This bus is bound on the bare type EventBus<String>, so it is the only String bus this
        // component can hold; a second provider of that type would be a duplicate binding.
        return new StickyEventBus<>(executor, publishException);
    }

    @AppScope
    @Provides
    DriverSession provideDriverSession(EventBus<EventWrapper<Location>> locationBus,
                                       AppSettings appSettings) {
        return new DriverSession(locationBus, appSettings);
    }

    @AppScope
    @Provides
    SoftMeterFactory provideSoftMeterFactory(EventBus<EventWrapper<Location>> locationBus,
                                             Dispatch dispatch,
                                             EventBus<JobStatusEvent> jobStatusBus,
                                             Context context,
                                             EventBus<SoftMeterUpdateMeterEvent> meterDisplayUpdateBus,
                                             EventBus<MeterDisplayEvent> meterDisplayEventBus) {
        // The SoftMeterUpdateMeterEvent bus (the parameter named meterDisplayUpdateBus) and the
        // MeterDisplayEvent bus are separate buses. The factory is given both.
        return new SoftMeterFactory(locationBus, dispatch, jobStatusBus, context, meterDisplayUpdateBus, meterDisplayEventBus);
    }

    @AppScope
    @Provides
    WaitTimeFactory provideWaitTimeFactory(Dispatch dispatch,
                                           EventBus<JobStatusEvent> jobStatusBus,
                                           Context context,
                                           EventBus<WaitTimeUpdateEvent> waitTimeUpdateBus,
                                           EventBus<MeterDisplayEvent> meterDisplayEventBus) {

        // Built the same way as SoftMeterFactory, minus the location bus.
        return new WaitTimeFactory(dispatch, jobStatusBus, context, waitTimeUpdateBus, meterDisplayEventBus);
    }

    @AppScope
    @Provides
    JobFactory provideJobFactory(EventBus<JobStatusEvent> jobStatusBus,
                                 EventBus<JobUpdateEvent> jobUpdateEventBus,
                                 SoftMeterFactory softMeterFactory,
                                 WaitTimeFactory waitTimeFactory) {
        // JobFactory is where the job-status bus, the job-update bus and both meter factories
        // meet.
        return new JobFactory(jobStatusBus, jobUpdateEventBus, softMeterFactory, waitTimeFactory);
    }

    @AppScope
    @Provides
    JobDeserializer provideJobDeserializer(JobFactory jobFactory) {
        return new JobDeserializer(jobFactory);
    }

    @AppScope
    @Provides
    ObjectMapper provideObjectMapper(JobDeserializer jobDeserializer) {
        // Jackson needs these custom handlers to map Android's Address and the dispatch types,
        // since it has no default mapping for them.
        SimpleModule module = new SimpleModule();

        module.addSerializer(Address.class, new AddressSerializer());
        module.addDeserializer(Address.class, new AddressDeserializer());
        // The Job deserializer is the injected instance, not a new one, so jobs parsed by this
        // mapper are built through JobFactory with its buses already wired in.
        module.addDeserializer(Job.class, jobDeserializer);

        module.addDeserializer(PricingItem.class, new PricingItemDeserializer());
        module.addSerializer(PricingItem.class, new PricingItemSerializer());
        module.addDeserializer(Meter.class, new MeterDeserializer());
        // Meter and Wait get only deserializers. If they are written out, Jackson's default
        // serialization is used.
        module.addDeserializer(Wait.class, new WaitTimeDeserializer());

        ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(module);

        // Pretty-printed output is turned on only in debug builds; release builds write compact
        // JSON.
        if (BuildConfig.DEBUG) {
            mapper.enable(SerializationFeature.INDENT_OUTPUT);
        }

        return mapper;
    }

    @AppScope
    @Provides
    AppSettings provideAppSettings(Context context, ObjectMapper mapper) {
        // AppSettings takes the shared mapper, so it depends on the full Job, meter-factory and
        // Dispatch chain built above.
        return new AppSettings(context, mapper);
    }

    @AppScope
    @Provides
    LanguageSettings provideLanguageSettings(Context context) {
        return new LanguageSettings(context);
    }

    @AppScope
    @Provides
    DeviceSettings provideDeviceSettings(Context context) {
        return new DeviceSettings(context);
    }

    @AppScope
    @Provides
    LocationPump provideLocationPump(Context context,
                                     StickyEventBus<EventWrapper<Location>> locationBus) {
        return new LocationPump(context, locationBus);
    }

    @AppScope
    @Provides
    GpsUpdater provideGpsUpdater(EventBus<EventWrapper<Location>> locationBus,
                                 EventBus<VehicleStatus> vehicleStatusBus,
                                 EventBus<JobStatusEvent> jobStatusBus,
                                 Dispatch dispatch,
                                 AppSettings appSettings) {
        return new GpsUpdater(locationBus, vehicleStatusBus, jobStatusBus, dispatch, appSettings);
    }

    @AppScope
    @Provides
    Dispatch provideDispatch(EventBus<MiddlewareState> middlewareStateBus,
                             EventBus<VehicleStatus> vehicleStatusBus,
                             EventBus<JobStatusEvent> jobStatusBus,
                             EventBus<Driver> driverBus,
                             Sounds sounds) {
        // Dispatch and ChatHistory both receive the Sounds instance from provideSounds.
        return new Dispatch(middlewareStateBus, vehicleStatusBus, jobStatusBus, driverBus, sounds);
    }

    @AppScope
    @Provides
    HttpClient provideHttpClient() {
        return new LoopjHttpClient();
    }

    @AppScope
    @Provides
    LogSender provideLogSender(AppSettings settings,
                               HttpClient httpClient,
                               Context context) {
        return new LogSender(settings, httpClient, context);
    }

    @AppScope
    @Provides
    ChatHistory provideChatHistory(Sounds sounds) {
        return new ChatHistory(sounds);
    }


    @AppScope
    @Provides
    List<Requirement> provideRequirementsList(AppSettings appSettings,
                                              LanguageSettings languageSettings) {
        // The list keeps the order the requirements are added below: seven entries, starting with
        // task protection and ending with the unit id.
        List<Requirement> requirements = new LinkedList<>();
        requirements.add(new RequireTaskProtection(appSettings));
        requirements.add(new RequireGps());
        requirements.add(new RequireNetwork());
        requirements.add(new RequireUnknownSources());
        requirements.add(new RequireGooglePlayServices());
        requirements.add(new RequireGeocoder(languageSettings));
        requirements.add(new RequireUnitId(appSettings));
        // It is wrapped as unmodifiable, so anything injected with this list cannot add, remove or
        // reorder requirements.
        return Collections.unmodifiableList(requirements);
    }

    @AppScope
    @Provides
    DeviceManager provideDeviceManager(DeviceSettings deviceSettings, Context context, AppComponent appComponent) {
        // Dagger can supply the component instance itself, so DeviceManager is handed the whole
        // graph instead of a fixed set of dependencies.
        return new DeviceManager(deviceSettings, context, appComponent);
    }

    @AppScope
    @Provides
    GpsOdometer provideGpsOdometer(EventBus<EventWrapper<Location>> locationBus,
                                   EventBus<OdometerReading> odometerBus,
                                   AppSettings appSettings) {
        return new GpsOdometer(locationBus, odometerBus, appSettings);
    }

    @AppScope
    @Provides
    Sounds provideSounds(Context context) {
        return new Sounds(context);
    }

}
