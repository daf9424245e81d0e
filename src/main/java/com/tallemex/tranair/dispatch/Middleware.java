package com.tallemex.tranair.dispatch;

/**
 * The link to the dispatch server: outgoing messages go through send, incoming ones reach the
 * MessageInterpreter.
 */
public interface Middleware {
    void connect();

    void send(String message);

    void disconnect();
}
