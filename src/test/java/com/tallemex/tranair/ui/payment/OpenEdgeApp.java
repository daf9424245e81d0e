package com.tallemex.tranair.ui.payment;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the OpenEdge app, another app on the device that takes the card: it is installed with an
 * activity for the process action, and it answers a request with the XML reply OpenEdgeUtil
 * parses, worked out from the request.
 */
class OpenEdgeApp {
    static final String PACKAGE = "com.openedgepay.openedgemobile";
    static final String ACTION = "com.openedgepay.edgelinkmobile.action.PROCESS_TRANSACTION";

    static void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName activity = new ComponentName(PACKAGE, PACKAGE + ".EdgeLinkActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** A card with a limit: a sale up to it is approved, a larger one declined. */
    static Intent answer(Intent request, double limit) {
        String parameters = request.getStringExtra("parameterString");
        String type = tag(parameters, "TRANSACTIONTYPE");
        String xml;
        if ("CREDITSALE".equals(type)) {
            String amount = tag(parameters, "AMOUNT");
            boolean approved = Double.parseDouble(amount) <= limit;
            xml = "<RESPONSE><RESULT>" + (approved ? "000" : "005") + "</RESULT>"
                    + "<RESULTMSG>" + (approved ? "APPROVED" : "DECLINED") + "</RESULTMSG>"
                    + (approved ? "<TRANSACTIONID>" + Math.abs(parameters.hashCode()) + "</TRANSACTIONID>"
                    + "<APPROVALCODE>A" + amount.replace(".", "") + "</APPROVALCODE>"
                    + "<APPROVEDAMOUNT>" + amount + "</APPROVEDAMOUNT><CARDBRAND>VISA</CARDBRAND>"
                    + "<MASKEDCARDNUMBER>************1111</MASKEDCARDNUMBER><CARDHOLDERNAME>ANN RIDER</CARDHOLDERNAME>" : "")
                    + "</RESPONSE>";
        } else {
            xml = "<RESPONSE><RESULT>000</RESULT><RESULTMSG>" + type + " DONE</RESULTMSG></RESPONSE>";
        }
        return new Intent().putExtra("response", xml);
    }

    private static String tag(String xml, String name) {
        Matcher value = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        return value.find() ? value.group(1) : null;
    }
}
