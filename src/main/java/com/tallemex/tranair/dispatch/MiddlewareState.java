package com.tallemex.tranair.dispatch;

/**
 * The state of the link to the dispatch server, as the middleware state bus carries it.
 */
public enum MiddlewareState {
    DISCONNECTED, CONNECTING, CONNECTED
}
