/*
 * Wraps communication with an external payment app identified by its package name. It checks
 * whether the app is installed, builds intents that carry either an XML request string or plain
 * extras, and starts them for a result on the activity given to the constructor. Results come back
 * to that activity's onActivityResult under the request codes declared here. parseSetUpXMLResponse
 * turns returned XML into an OpenEdgeResponseObject with a Transaction. Each of the four start
 * methods checks that some activity resolves its intent before starting it; all but the device
 * lookup also check installation first.
 */
package com.tallemex.tranair.ui.payment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpenEdgeUtil {
    /**
     * Activity used for the package manager, toasts and startActivityForResult; its
     * onActivityResult receives every result started here.
     */
    private FragmentActivity mActivity;

    /**
     * Setting both this action and the package aims each request at that one app, so the system
     * does not offer other handlers.
     */
    private static final String EDGELINK_MOBILE_ACTION = "com.openedgepay.edgelinkmobile.action.PROCESS_TRANSACTION";
    private static final String EDGELINK_MOBILE_PACKAGE = "com.openedgepay.openedgemobile";
    /**
     * All of these codes must stay distinct.
     */
    public static final int REQUEST_CODE_EDGELINK_MOBILE_NOT_INSTALLED = 21;
    public static final int REQUEST_CODE_EDGELINK_MOBILE_PERMISSIONS = 22;
    public static final int REQUEST_CODE_EDGELINK_MOBILE_PROCESS = 23;
    /**
     * The request codes run from 19 to 23. They must also differ from any other request codes the
     * host activity uses, because onActivityResult tells the returns apart by this number.
     */
    public static final int REQUEST_CODE_EDGELINK_MOBILE_RETRIEVE = 20;
    public static final int REQUEST_CODE_EDGELINK_MOBILE_SETUP = 19;

    /**
     * Result codes are kept as strings so leading zeros, as in "000", are preserved; they name
     * success, cancellation and failure.
     */
    public static final String OPENEDGE_OPERATION_SUCCESS = "000";
    public static final String OPENEDGE_OPERATION_CANCELLED = "100";
    public static final String OPENEDGE_OPERATION_FAILED = "900";

    public OpenEdgeUtil(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Presence is tested by asking for the package info. NameNotFoundException means the app is
     * not installed, so that exception is the normal false path rather than an error.
     */
    public boolean isOpenEdgeAppInstalled() {
        PackageManager pm = mActivity.getPackageManager();
        boolean isInstalled;

        try {
            pm.getPackageInfo(EDGELINK_MOBILE_PACKAGE, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * Unlike the setup and payment requests, this one sends plain extras instead of an XML
     * "parameterString". It asks for the value named "SWIPER" with an itemized response.
     */
    private Intent createRetrieveDeviceIntent() {
        Intent retrieveValue = new Intent();
        retrieveValue.setAction(EDGELINK_MOBILE_ACTION);
        retrieveValue.setPackage(EDGELINK_MOBILE_PACKAGE);
        retrieveValue.putExtra("Client_Operation", "RETRIEVEVALUE");
        retrieveValue.putExtra("Client_Value", "SWIPER");
        retrieveValue.putExtra("Client_Mode", "TEST");
        retrieveValue.putExtra("Client_LogLevel", 5);
        retrieveValue.putExtra("Client_ResponseFormat", "ITEMIZED");
        return retrieveValue;
    }

    /**
     * The setup request is a minimal XML document holding only an API version and a transaction
     * type. It travels in the same "parameterString" extra the payment request uses.
     */
    private Intent createSetUpIntent() {
        String parameterString =
            "<?xml version='1.0'?>"
                +   "<REQUEST> "
                +       "<APIVERSION>1.0</APIVERSION> "
                +       "<TRANSACTIONTYPE>PPDEDITSETUP</TRANSACTIONTYPE>"
                + "</REQUEST>";

        Intent intent = new Intent();
        intent.setAction(EDGELINK_MOBILE_ACTION);
        intent.setPackage(EDGELINK_MOBILE_PACKAGE);
        intent.putExtra("parameterString", parameterString);

        return intent;
    }

    // escapes a value placed into the request XML
    private static String escapeXml(String value) {
        // A null passes through unchanged; once concatenated into the XML it appears as the text
        // "null".
        if (value == null) {
            return null;
        }
        // "&" is replaced first; otherwise the "&" in "&lt;" would be escaped again into
        // "&amp;lt;". Example: "a<b" becomes "a&lt;b".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Builds a CREDITSALE request. Each caller value is escaped before insertion, so a "<" or "&"
     * in an ID or amount cannot close an element early. Example: subTotal "12.50" yields
     * <AMOUNT>12.50</AMOUNT>, and "1<2" yields <AMOUNT>1&lt;2</AMOUNT>. The SETTINGS block locks
     * the invoice number, amount and billing fields.
     */
    private Intent createProcessIntent(String driverID, String subTotal, String terminalID, String authKey, String webId) {
        Intent intent = new Intent();
        String parameterString =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?> "
                + "<REQUEST>\n"
                + "<TRANSACTIONTYPE>CREDITSALE</TRANSACTIONTYPE> "
                + "<AMOUNT>" + escapeXml(subTotal) + "</AMOUNT>\n"
                + "<XWEBID>" + escapeXml(webId) + "</XWEBID> "
                + "<XWEBTERMINALID>" + escapeXml(terminalID) + "</XWEBTERMINALID> "
                + "<XWEBAUTHKEY> " + escapeXml(authKey) + "</XWEBAUTHKEY>\n"
                + "<APIVERSION>1.0</APIVERSION> "
                + "<TIPSUPPORT>FALSE</TIPSUPPORT> "
                + "<PROMPTSIGNATURE>FALSE</PROMPTSIGNATURE>"
                + "<USERID>" + escapeXml(driverID) + "</USERID>"
                + "<SETTINGS>\n"
                +   "<MODE>PROD</MODE> "
                +   "<LOCKINVOICENUMBER>TRUE</LOCKINVOICENUMBER> "
                +   "<LOCKAMOUNT>TRUE</LOCKAMOUNT> "
                +   "<LOCKBILLINGPOSTALCODE>TRUE</LOCKBILLINGPOSTALCODE> "
                +   "<LOCKBILLINGADDRESS>TRUE</LOCKBILLINGADDRESS>"
                +   "\n   </SETTINGS>"
                + "\n</REQUEST>";

        intent.setAction(EDGELINK_MOBILE_ACTION);
        intent.setPackage(EDGELINK_MOBILE_PACKAGE);
        intent.putExtra("parameterString", parameterString);
        return intent;
    }

    /**
     * Nothing is returned here. The outcome arrives later in the host activity's onActivityResult
     * with REQUEST_CODE_EDGELINK_MOBILE_PROCESS. If the app is installed but no activity resolves
     * the intent, nothing happens and no message is shown.
     */
    public void processOpenEdgeTransaction(String driverID, String subTotal, String terminalID, String authKey, String webId) {
        if (isOpenEdgeAppInstalled()) {
            Intent processTransaction = createProcessIntent(driverID, subTotal, terminalID, authKey, webId);
            if (processTransaction.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivityForResult(processTransaction, REQUEST_CODE_EDGELINK_MOBILE_PROCESS);
            }
        } else {
            Toast.makeText(mActivity, "open edge app not installed", Toast.LENGTH_LONG).show();
        }
    }

    public void setUpOpenEdgeDevicePermissions() {

        if (isOpenEdgeAppInstalled()) {
            Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(EDGELINK_MOBILE_PACKAGE);
            if (launchIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                // Starts the app's main screen rather than a specific request;
                // REQUEST_CODE_EDGELINK_MOBILE_PERMISSIONS marks the return.
                mActivity.startActivityForResult(launchIntent, REQUEST_CODE_EDGELINK_MOBILE_PERMISSIONS);
            }
        } else {
            Toast.makeText(mActivity, "open edge app not installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each recognised END_TAG takes the text of the most recent TEXT event. Text is cleared at
     * START_TAG, so an element with no text is empty. Tag names are matched
     * case-insensitively, other tags are only logged, and absent tags leave their fields unset.
     * Malformed input throws to the caller.
     */
    public static OpenEdgeResponseObject parseSetUpXMLResponse(String parseString, String processType) throws XmlPullParserException, IOException {
        OpenEdgeResponseObject responseObj = new OpenEdgeResponseObject();
        responseObj.transaction = new Transaction();
        // processType is copied onto the result unchanged; the parser itself never reads it.
        responseObj.setProcessType(processType);

        String responseMessage = "";


        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespaces on, getName gives the local name without any prefix, and that is what
        // the tag comparisons below match.
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(new StringReader(parseString));
        int eventType = xpp.getEventType();
        String text ="";

        while (eventType != XmlPullParser.END_DOCUMENT) {

            // getName is null for TEXT and document events; it is only concatenated into a log
            // line there and is dereferenced only for END_TAG.
            String tagname = xpp.getName();

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    Log.d("OpenEdgeUtil", "START_DOCUMENT: " + tagname);
                    break;
                case XmlPullParser.START_TAG:
                    Log.d("OpenEdgeUtil", "START_TAG: " + tagname );
                    // Clearing here keeps text from an earlier element from leaking into an empty
                    // one. Example: for <RESULT>000</RESULT>, START_TAG clears the text, TEXT sets
                    // "000", and END_TAG stores "000" as the response code. For <CARDBRAND/>,
                    // END_TAG follows at once and stores "".
                    text = "";
                    break;
                case XmlPullParser.TEXT:
                    text = xpp.getText();
                    Log.d("OpenEdgeUtil", " TEXT: " + text );
                    break;
                case XmlPullParser.END_TAG:
                    // Only the first matching name applies for each END_TAG. If a tag appears
                    // twice, the later value overwrites the earlier one.
                    if(tagname.equalsIgnoreCase("RESULTMSG")) {
                        responseObj.setResponseMessage(text);
                    } else if (tagname.equalsIgnoreCase("RESULT")){
                        responseObj.setResponseCode(text);
                    }else if (tagname.equalsIgnoreCase("TRANSACTIONID")) {
                        responseObj.transaction.setTransactionId(text);
                    } else if (tagname.equalsIgnoreCase("APPROVALCODE")) {
                        responseObj.transaction.setApprovalCode(text);
                    } else if (tagname.equalsIgnoreCase("APPROVEDAMOUNT")) {
                        responseObj.transaction.setApprovedAmount(text);
                    }else if (tagname.equalsIgnoreCase("CARDBRAND")) {
                        responseObj.transaction.setCardBrand(text);
                    }else if (tagname.equalsIgnoreCase("MASKEDCARDNUMBER")) {
                        responseObj.transaction.setCardNumber(text);
                    }else if (tagname.equalsIgnoreCase("CARDHOLDERNAME")) {
                        responseObj.transaction.setCardHolderName(text);
                    }else {
                        Log.d("OpenEdgeUtil", "END_TAG: " + tagname );
                    }
                    break;
            }
            eventType = xpp.next();
        }

        Log.d("OpenEdgeUtil", "responseMessage: " + responseMessage );
        return responseObj;
    }

    /**
     * The setup result returns with REQUEST_CODE_EDGELINK_MOBILE_SETUP; the device-info and
     * no-device dialogs call this with their host activity.
     */
    public void setUpOpenEdgeDevice() {
        if (isOpenEdgeAppInstalled()) {
            Intent setUpIntent = createSetUpIntent();
            if (setUpIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivityForResult(setUpIntent, REQUEST_CODE_EDGELINK_MOBILE_SETUP);
            }
        } else {
            Toast.makeText(mActivity, "open edge app not installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * No installation check is made first. If the app is absent, the package restriction means no
     * activity resolves the intent, so the call does nothing and shows no toast. Results return
     * with REQUEST_CODE_EDGELINK_MOBILE_RETRIEVE.
     */
    public void getCurrentOpenEdgeDeviceInformation() {
        Intent retrieveDevice = createRetrieveDeviceIntent();
        if (retrieveDevice.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivityForResult(retrieveDevice, REQUEST_CODE_EDGELINK_MOBILE_RETRIEVE);
        }
    }
}
