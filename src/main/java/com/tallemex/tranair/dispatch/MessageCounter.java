package com.tallemex.tranair.dispatch;

/**
 * Hands out the ids that prefix outgoing messages: 1, 2, 3 and so on, a new one for each message.
 */
class MessageCounter {
    private int mLastId;

    synchronized int nextId() {
        return ++mLastId;
    }
}
