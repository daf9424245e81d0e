/*
 * Provides the dispatch messaging chain, marked @ServiceScope. A MessageInterpreter is built from
 * ten injected collaborators. A Middleware backed by SocketIO takes that interpreter, and a
 * MessageGenerator takes the Middleware. Each provider needs the previous one's result, so Dagger
 * must create the interpreter before the Middleware and the Middleware before the generator. The
 * interpreter and the generator both take a ChatHistory.
 */
package com.tallemex.tranair.dagger;

import com.eldefen.event.EventBus;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.LogSender;
import com.tallemex.tranair.config.Config;
import com.tallemex.tranair.dispatch.ChatHistory;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Driver;
import com.tallemex.tranair.dispatch.GpsUpdater;
import com.tallemex.tranair.dispatch.JobFactory;
import com.tallemex.tranair.dispatch.MessageGenerator;
import com.tallemex.tranair.dispatch.MessageInterpreter;
import com.tallemex.tranair.dispatch.Middleware;
import com.tallemex.tranair.dispatch.MiddlewareState;
import com.tallemex.tranair.dispatch.SocketIO;
import com.tallemex.tranair.dispatch.ZoneInfo;

import dagger.Provides;

import java.net.URI;
import java.util.List;

@dagger.Module
public class ServiceModule {

    @Provides @ServiceScope
    MessageInterpreter provideMessageInterpreter(Dispatch dispatch, ObjectMapper mapper, JobFactory jobFactory, LogSender logSender,
                                                    GpsUpdater gpsUpdater, ChatHistory chatHistory, EventBus<Driver> driverEventBus,
                                                    EventBus<List<ZoneInfo>> zoneInfoEventBus, EventBus<String> bookEventBus, AppSettings settings) {
        // Passes every argument straight through in declaration order, so this call must track the
        // MessageInterpreter constructor signature.
        return new MessageInterpreter(dispatch, mapper, jobFactory, logSender, gpsUpdater, chatHistory, driverEventBus, zoneInfoEventBus, bookEventBus, settings);
    }

    @Provides @ServiceScope
    Middleware provideMiddleware(EventBus<MiddlewareState> stateBus, MessageInterpreter interpreter, AppSettings appSettings) {
        // Unit id and dispatch URI are read once, when the Middleware is built, so a later change
        // in AppSettings does not reach this SocketIO. A null Config would throw
        // NullPointerException on the next line.
        String unitId = appSettings.getUnitId();
        Config config = appSettings.getConfig();
        URI dispatchUri = config.getDispatchUri();
        // Declared as Middleware, so MessageGenerator below depends only on that type even though
        // the instance is a SocketIO.
        return new SocketIO(stateBus, interpreter, dispatchUri, unitId);
    }

    @Provides @ServiceScope
    MessageGenerator provideMessageGenerator(Middleware socketIO, ObjectMapper mapper, ChatHistory chatHistory) {
        return new MessageGenerator(socketIO, mapper, chatHistory);
    }
}
