package com.tallemex.tranair.dispatch;

/**
 * The message types sent to the central dispatching system.
 */
public enum Out {
    START,
    GPS,
    LOGON,
    LOGOF,
    ACPTM,
    DMILE,
    BMILM,
    EMILM,
    AMILM,
    SMILE,
    REJCM,
    LOADM,
    CALLM,
    NOSHM,
    COMPM,
    CLEAR,
    BUSY,
    MSG,
    ZONEA,
    FLAGM,
    PRICE,
    ORIG,
    DEST,
    BID,
    BOOK,
    EPMTM,
    METER,
    MDIST,
    PRATE;
}
