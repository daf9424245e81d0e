/*
 * Carries dispatch messages over a Socket.IO connection and tracks its own connection state.
 * connect() and disconnect() drive both the state and the socket, and every real state change is
 * broadcast once on the state bus. Socket events are posted to the main looper before they touch
 * the state or hand incoming Command payloads to the interpreter. After connect(), drops and
 * errors move the state back to CONNECTING rather than DISCONNECTED, and only disconnect() ends
 * it.
 */
package com.tallemex.tranair.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.eldefen.event.EventBus;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.tallemex.tranair.Log;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import static com.tallemex.tranair.dispatch.MiddlewareState.CONNECTED;
import static com.tallemex.tranair.dispatch.MiddlewareState.CONNECTING;
import static com.tallemex.tranair.dispatch.MiddlewareState.DISCONNECTED;

public class SocketIO implements Middleware {
    private static final String
        EVENT_INCOMING_MESSAGE = "Command",
        EVENT_OUTGOING_MESSAGE = "Message",
        EVENT_JOIN             = "join",
        TAG                    = SocketIO.class.getSimpleName();

    private final MessageInterpreter mInterpreter;
    private final EventBus<MiddlewareState> mStateBus;
    private final Socket mSocket;
    private final String mUnitId;

    /**
     * Starts as DISCONNECTED; disconnect() is the only code that sets it back to DISCONNECTED.
     */
    private MiddlewareState mState = DISCONNECTED;

    public SocketIO(@NonNull EventBus<MiddlewareState> middlewareStateBus,
                    @NonNull MessageInterpreter interpreter,
                    @NonNull URI dispatchUri,
                    @NonNull String unitId) {
        mStateBus = middlewareStateBus;
        mInterpreter = interpreter;
        mUnitId = unitId;
        mSocket = createSocket(dispatchUri);
    }

    @Override
    public void connect() {
        // Calls made while CONNECTING or CONNECTED do nothing, so a repeated connect() does not
        // call the socket again.
        if (mState == DISCONNECTED) {
            setState(CONNECTING);
            mSocket.connect();
        }
    }

    @Override
    public void send(String message) {
        // Messages go out while CONNECTING as well as CONNECTED, and only DISCONNECTED drops them
        // with a warning. Each payload is prefixed with the unit id, so unit "42" sending "ACK"
        // emits "42:ACK".
        if (mState == DISCONNECTED) {
            Log.warn(TAG, "sent while disconnected: " + message);
        }else {
            Log.info(TAG, "sending \"" + message + "\"");
            mSocket.emit(EVENT_OUTGOING_MESSAGE, mUnitId + ":" + message);
        }
    }

    @Override
    public void disconnect() {
        // The state is set before the socket is closed, so the posted check in the disconnect
        // listener already sees DISCONNECTED and does not switch back to CONNECTING.
        if (mState != DISCONNECTED) {
            setState(DISCONNECTED);
            mSocket.disconnect();
        }
    }

    private void setState(@NonNull MiddlewareState state) {
        // A repeated state is swallowed, so listeners hear each change once.
        if (mState != state) {
            mState = state;
            mStateBus.broadcast(state);
        }
    }

    private Socket createSocket(@NonNull URI dispatchUri) {
        final IO.Options opts = new IO.Options();
        // forceNew gives this instance its own connection, and reconnection lets the library retry
        // after a drop while the state shows CONNECTING.
        opts.forceNew = true;
        opts.reconnection = true;
        final Socket socket = IO.socket(dispatchUri, opts);
        // Socket callbacks are posted through this handler, so state changes and interpreter calls
        // run on the main looper.
        final Handler handler = new Handler(Looper.getMainLooper());

        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.debug(TAG, "socket connected");
                JSONObject obj = new JSONObject();
                try {
                    // The join payload identifies the unit. It is emitted on every connect event,
                    // so each reconnect joins again.
                    obj.put("UnitID", mUnitId);
                }catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                socket.emit(EVENT_JOIN, obj);
                // CONNECTED is set only after the join has been emitted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setState(CONNECTED);
                    }
                });
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.debug(TAG, "socket disconnected");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mState != DISCONNECTED) {
                            setState(CONNECTING);
                        }
                    }
                });
            }
        });
        socket.on(Socket.EVENT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // As with a drop, an error after disconnect() stays DISCONNECTED.
                        if (mState != DISCONNECTED) {
                            setState(CONNECTING);
                        }
                    }
                });
            }
        });
        socket.on(EVENT_INCOMING_MESSAGE, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first argument is used, through toString(); a null or missing
                        // argument is logged and dropped.
                        if (args == null || args.length == 0 || args[0] == null) {
                            Log.warn(TAG, "received empty message");
                        }else{
                            String msg = args[0].toString();
                            Log.info(TAG, "received \"" + msg + "\"");
                            mInterpreter.interpret(SocketIO.this, msg);
                        }
                    }
                });
            }
        });

        return socket;
    }
}
