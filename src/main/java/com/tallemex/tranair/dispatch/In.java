/*
 * Lists the kinds of incoming message, one constant per message name.
 */
package com.tallemex.tranair.dispatch;

public enum In {
    START, STARTM,
    LOGON, LOGOF, DUMP,
    BUSY, CLEAR,
    JOBOM, JOBM, JOBMF, JOBMU, DELJM, REJCM, LOADM, COMPM,
    MSG, MSGF, MSGN,
    MSGA,
    DRIVER,
    PING,
    ORIG, DEST,
    BOOK,
    ZONEA
}
