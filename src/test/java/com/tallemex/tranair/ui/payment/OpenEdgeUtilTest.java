/*
 * Feeds hand-written RESPONSE XML to OpenEdgeUtil.parseSetUpXMLResponse. The result code and
 * message go onto the reply, the process type passed in is kept as given, and transaction fields
 * come from their named elements. A declined reply still has a transaction, but its fields are
 * unset. An empty element reads as an empty string, and XML whose tags do not match throws
 * XmlPullParserException.
 */
package com.tallemex.tranair.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class OpenEdgeUtilTest {
    @Test
    public void anApprovedReplyCarriesItsTransaction() throws Exception {
        OpenEdgeResponseObject reply = OpenEdgeUtil.parseSetUpXMLResponse("<RESPONSE><RESULT>000</RESULT>"
                + "<RESULTMSG>APPROVED</RESULTMSG><TRANSACTIONID>T9</TRANSACTIONID><APPROVALCODE>A1</APPROVALCODE>"
                + "<APPROVEDAMOUNT>12.50</APPROVEDAMOUNT><CARDBRAND>VISA</CARDBRAND>"
                + "<MASKEDCARDNUMBER>***1111</MASKEDCARDNUMBER><CARDHOLDERNAME>ANN</CARDHOLDERNAME></RESPONSE>", "Process");
        // RESULT 000 is expected to give the SUCCESS code.
        assertEquals(OpenEdgeResponseObject.SUCCESS, reply.getResponseCode());
        assertEquals("APPROVED", reply.getResponseMessage());
        // The second argument comes back unchanged as the process type.
        assertEquals("Process", reply.getProcessType());
        assertEquals("T9", reply.transaction.getTransactionId());
        assertEquals("12.50", reply.transaction.getApprovedAmount());
        // getCardNumber returns the MASKEDCARDNUMBER text exactly as sent.
        assertEquals("***1111", reply.transaction.getCardNumber());
        assertEquals("ANN", reply.transaction.getCardHolderName());
    }

    @Test
    public void aDeclinedReplyHasItsCodeAndNoTransaction() throws Exception {
        OpenEdgeResponseObject reply = OpenEdgeUtil.parseSetUpXMLResponse(
                "<RESPONSE><RESULT>005</RESULT><RESULTMSG>DECLINED</RESULTMSG></RESPONSE>", "Process");
        // A code other than success is kept as the literal string from RESULT.
        assertEquals("005", reply.getResponseCode());
        assertEquals("DECLINED", reply.getResponseMessage());
        // The transaction object exists even without transaction elements; only its fields stay
        // null.
        assertNull(reply.transaction.getApprovalCode());
    }

    @Test
    public void anEmptyElementIsEmpty() throws Exception {
        OpenEdgeResponseObject reply = OpenEdgeUtil.parseSetUpXMLResponse("<RESPONSE><RESULT>000</RESULT>"
                + "<RESULTMSG>APPROVED</RESULTMSG><CARDHOLDERNAME></CARDHOLDERNAME></RESPONSE>", "Process");
        // An empty element gives "", which differs from the null given for a missing element in
        // the declined case.
        assertEquals("", reply.transaction.getCardHolderName());
    }

    @Test(expected = XmlPullParserException.class)
    public void aBrokenReplyThrows() throws Exception {
        // RESULT is never closed before RESPONSE ends, so the end tags do not match.
        OpenEdgeUtil.parseSetUpXMLResponse("<RESPONSE><RESULT>000</RESPONSE>", "Process");
    }
}
