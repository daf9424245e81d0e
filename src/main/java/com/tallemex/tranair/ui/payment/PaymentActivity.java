/*
 * Lets the driver review and correct a job's pricing items, then take payment and close the job.
 * On start and after every job update event, the first invalid pricing item is sent to a decimal
 * input screen, and the list and total are shown only once no item is invalid. The confirm button
 * pushes modified pricing and settles the soft meter. It then either records an in-app credit
 * payment or asks for a payment type; card payments go to an external payment app as an XML
 * request and come back in onActivityResult. After payment, an optional rating step comes before
 * job completion, followed by a receipt dialog whose send posts the receipt over HTTP and finishes
 * the activity on success.
 */
package com.tallemex.tranair.ui.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.async.AsyncHandle;
import com.tallemex.async.CallbackAdapter;
import com.tallemex.http.HttpClient;
import com.tallemex.http.HttpResponse;
import com.tallemex.tranair.App;
import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.Dispatch;
import com.tallemex.tranair.dispatch.Job;
import com.tallemex.tranair.dispatch.JobUpdateEvent;
import com.tallemex.tranair.dispatch.PaymentType;
import com.tallemex.tranair.dispatch.PricingItem;
import com.tallemex.tranair.ui.ChatFragment;
import com.tallemex.tranair.ui.Fragments;
import com.tallemex.tranair.ui.JobOfferFragment;
import com.tallemex.tranair.ui.RatingDialog;
import com.tallemex.tranair.ui.TranAirActivity;
import com.tallemex.tranair.ui.input.DecimalInputActivity;

import java.io.IOException;
import java.math.BigDecimal;

import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Shows the pricing items of a dispatch job and collects its payment.
 */
public class PaymentActivity extends TranAirActivity  implements PaymentTypeDialog.PaymentTypeDialogListener, RatingDialog.RatingDialogListener, DialogReceipt.DialogReceiptListener {

    private static final String TAG = PaymentActivity.class.getSimpleName();
    /**
     * Pricing item types, compared ignoring case, whose rows don't open the input screen when
     * tapped even if the item is editable.
     */
    private static String METER = "meter";
    private static String WAIT = "wait";

    /**
     * Intent extra holding the number of the job to show; onCreate looks the job up in Dispatch
     * with it.
     */
    public static final String EXTRA_JOB_NUMBER = "com.tallemex.tranair.EXTRA_JOB_NUMBER";
    /**
     * Carries the pricing item id to the decimal input screen and back, so the result can be
     * matched to its item.
     */
    private static final String EXTRA_ITEM_ID = "com.tallemex.tranair.EXTRA_ITEM_ID";

    private static final int REQUEST_EDIT_ITEM = 42;
    /**
     * Shares the util's request code, so onActivityResult can tell results from the card app apart
     * from REQUEST_EDIT_ITEM.
     */
    public static final int REQUEST_CODE_EDGELINK_MOBILE_PROCESS = OpenEdgeUtil.REQUEST_CODE_EDGELINK_MOBILE_PROCESS;

    /**
     * Endpoint that receives the built receipt text as a POST body in sendReceipt.
     */
    private final static String RECEIPT_URL = "https://config.example/endpoint.php";

    private ListView mListView;
    private ArrayAdapter<PricingItem> mListAdapter;
    private TextView mTotalText;

    /**
     * Filled by the app injector partway through onCreate, and null before that call.
     */
    @Inject Dispatch mDispatch;
    @Inject AppSettings mAppSettings;
    @Inject EventBus<JobUpdateEvent> mJobUpdateBus;
    @Inject ObjectMapper mMapper;
    @Inject HttpClient mClient;

    /**
     * Job looked up once in onCreate from EXTRA_JOB_NUMBER; the methods below read and update it.
     */
    private Job mJob;
    /**
     * Transaction from the last approved card payment; it is null for other payment types and is
     * handed to ReceiptBuilder as is.
     */
    private Transaction mTransaction;
    /**
     * Pending receipt upload: non-null while a POST is in flight, which makes sendReceipt drop
     * further sends.
     */
    private AsyncHandle<HttpResponse> mDownloadAsync;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Fragments are added only on first creation, because on a recreate the system restores
        // them from the saved state.
        if (savedInstanceState == null) {
            Fragments.getOrAdd(this, JobOfferFragment.class);
            Fragments.getOrAdd(this, ChatFragment.class);
        }

        mListView = (ListView) findViewById(R.id.pricing_list_view);
        // Tapping an editable row opens the decimal input screen, except for meter and wait items.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PricingItem item = mListAdapter.getItem(position);
                if (item.isEditable()) {
                    if(!item.getType().equalsIgnoreCase(METER) && !item.getType().equalsIgnoreCase(WAIT)) {
                        editItem(item);
                    }
                }
            }
        });

        mTotalText = (TextView) findViewById(R.id.total_text);
        // Injection runs here, so the injected fields can't be used by any line above this one.
        App.getInstance().getInjector().inject(this);

        final String jobNumber = getIntent().getStringExtra(EXTRA_JOB_NUMBER);
        mJob = mDispatch.getJob(jobNumber);
        // The job can leave Dispatch between launch and creation; the activity then closes without
        // wiring the confirm button.
        if (mJob == null) {
            Log.warn(TAG, String.format("job %s was removed", jobNumber));
            finish();
        } else {
            findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    // Edited prices are pushed before any payment is recorded below, so dispatch
                    // has the pricing the subtotal is built from.
                    if (mJob.hasModifiedPricingItems()) {
                        mDispatch.updatePricing(mJob);
                    }
                    Log.debug(TAG, "should rate passenger?: "+mAppSettings.getConfig().shouldRatePassenger());
                    Log.debug(TAG, "job is in app: "+mJob.isInApp());
                    Log.debug(TAG, "has soft meter: "+mJob.hasSoftMeter());
                    // Both branches send the distance; an enabled soft meter is first disabled,
                    // and the soft meter data is then sent either way.
                    if(mJob.hasSoftMeter())
                    {
                        if(!mJob.isSoftMeterEnabled()) {
                            mDispatch.distance(mJob);
                        }
                        else {
                            mJob.disableSoftMeter();
                            mDispatch.distance(mJob);
                        }
                        mJob.sendSoftMeterToDispatch();
                    }

                    // In-app jobs are always recorded as credit at the job subtotal with no card
                    // transaction, and they skip the payment type dialog; with rating on,
                    // onRatingSelected completes the job later.
                    if(mJob.isInApp()) {
                        if(mAppSettings.getConfig().shouldRatePassenger()) {
                            mDispatch.payment(mJob, PaymentType.CREDIT, mJob.getSubtotal(), null);
                            RatingDialog.show(PaymentActivity.this, mJob.getNumber());
                        }
                        else
                        {
                            mDispatch.payment(mJob, PaymentType.CREDIT, mJob.getSubtotal(), null);
                            mDispatch.complete(mJob, mAppSettings.getConfig().promptMileage());
                            finish();
                        }
                    }
                    else {
                        // Other jobs choose a payment type; the dialog reports back through
                        // onPaymentTypeSelected.
                        PaymentTypeDialog.show(PaymentActivity.this, mJob.getNumber(), mAppSettings.getConfig().shouldRatePassenger());
                    }
                }
            });
        }
    }

    /**
     * Job updates are received only while the activity is in front. Invalid items are checked
     * again on every resume, including the return from the decimal input screen.
     */
    @Override protected void onResume() {
        super.onResume();
        mJobUpdateBus.register(mJobUpdateReceiver);
        Log.debug(TAG, "onResume");
        Log.debug(TAG, "direction: " + Environment.getExternalStorageDirectory());
        editInvalidItems();

    }

    @Override protected void onPause() {
        super.onPause();
        mJobUpdateBus.unregister(mJobUpdateReceiver);
    }

    /**
     * Drives the correction loop: each return from the input screen passes through onResume, which
     * opens the next invalid item, and the list and total are rebuilt only when none are left.
     */
    private void editInvalidItems() {
        final PricingItem item = mJob.getFirstInvalidPricingItem();
        if (item != null) {
            editItem(item);
        } else {
            setListAdapter();
            updateTotal();
        }
    }

    private void setListAdapter() {
        // A new adapter is built on every call over the job's pricing item list, so the rows
        // reflect the values just entered.
        mListAdapter = new PricingListAdapter(this, R.layout.list_item_pricing, mJob.getPricingItems());
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Sums the item subtotals; for example 12.50 + 3.00 shows 15.50, and no items shows 0.
     * toPlainString keeps the text out of exponent notation.
     */
    private void updateTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (final PricingItem item : mJob.getPricingItems()) {
            total = total.add(item.getSubtotal());
        }
        mTotalText.setText(total.toPlainString());
    }

    /**
     * A valid item edits its editable value and an invalid one its first invalid value; when that
     * value is null, no screen opens.
     */
    private void editItem(@NonNull PricingItem item) {
        PricingItem.Value value;
        if (item.isValid()) {
            value = item.getEditableValue();
        } else {
            value = item.getFirstInvalidValue();
        }
        if(value != null) {
            final Intent intent = new Intent(this, DecimalInputActivity.class);
            intent.putExtra(EXTRA_ITEM_ID, item.getId());
            intent.putExtra(DecimalInputActivity.EXTRA_HINT, getInputHint(item));
            intent.putExtra(DecimalInputActivity.EXTRA_MIN_VALUE, value.getMin());
            intent.putExtra(DecimalInputActivity.EXTRA_MAX_VALUE, value.getMax());
            intent.putExtra(DecimalInputActivity.EXTRA_DECIMAL_PLACES, value.getDecimalPlaces());
            if (value.isValid()) {
                intent.putExtra(DecimalInputActivity.EXTRA_VALUE, value.getValue()); // pre-fill the input with the current value
            } else {
                intent.putExtra(DecimalInputActivity.EXTRA_FORCE_INPUT, true); // there is no valid value
            }
            startActivityForResult(intent, REQUEST_EDIT_ITEM); // prompt for user input
        }
    }

    /**
     * Replaces {UNIT} first, only when the item has a unit, then {NAME}; for example a name of
     * Tolls replaces {NAME} with Tolls.
     */
    private String getInputHint(@NonNull PricingItem item) {
        final String hint;
        if (item.hasUnit()) {
            hint = getString(R.string.hint_pricing_name_unit).replace("{UNIT}", item.getUnit());
        } else {
            hint = getString(R.string.hint_pricing_name);
        }
        return hint.replace("{NAME}", item.getName());
    }

    /**
     * Handles results from the decimal input screen and the card app; any other request code goes
     * to the superclass.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.debug(TAG, "Request code: " + requestCode);
        Log.debug(TAG, "Result code: " + resultCode);

        if (requestCode == REQUEST_EDIT_ITEM) {
            // A cancelled input changes nothing, and the next onResume reopens the item if it is
            // still invalid.
            if (resultCode == RESULT_OK) {
                // The item is looked up again by id because the job may have changed while the
                // input screen was open.
                final String itemId = data.getStringExtra(EXTRA_ITEM_ID);
                final PricingItem item = mJob.getPricingItem(itemId);
                if (item == null) {
                    Log.warn(TAG, String.format("pricing item %s was removed from job %s", itemId, mJob.getNumber()));
                } else {
                    // Uses the same rule as editItem to pick the value, so the input lands on the
                    // field the screen was opened for.
                    PricingItem.Value value;
                    if (item.isValid()) {
                        value = item.getEditableValue();
                    } else {
                        value = item.getFirstInvalidValue();
                    }
                    String inputString = data.getStringExtra(DecimalInputActivity.EXTRA_INPUT);
                    // new BigDecimal throws NumberFormatException on text it can't parse.
                    BigDecimal input = new BigDecimal(inputString);
                    value.setValue(input); // user entered value
                }
            }
        }
        else if (requestCode == REQUEST_CODE_EDGELINK_MOBILE_PROCESS) {
            // Starts as an empty object so the dialog gets one even when no response key is
            // present.
            OpenEdgeResponseObject openEdgeResponseObject = new OpenEdgeResponseObject();
            final Bundle bundle = data != null ? data.getExtras() : null;
            if (bundle != null) {
                boolean success = false;
                String response = "";
                // Scans every extra: a response key holds the XML result, which is parsed for its
                // message and success code, and a ClientResponseDescription key sets the message
                // text. When both keys are present, the key order decides which message is used.
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value != null) {
                        if (key.equalsIgnoreCase("response")) {
                            try {
                                openEdgeResponseObject = OpenEdgeUtil.parseSetUpXMLResponse(value.toString(), "Process");
                                response = openEdgeResponseObject.getResponseMessage();
                                // Success only when the parsed response code equals SUCCESS,
                                // ignoring case.
                                if (openEdgeResponseObject.getResponseCode().equalsIgnoreCase(OpenEdgeResponseObject.SUCCESS))
                                    success = true;
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else if (key.equalsIgnoreCase("ClientResponseDescription")) {
                            response = value.toString();
                        }
                        Log.debug(TAG, "key: " + key + " value: " + value.toString());
                    }
                }

                // No dialog is shown when the card app returns no extras.
                displayCreditCardTransactionSuccess(response, success, openEdgeResponseObject);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Shows the card result in a dialog the driver can't cancel. The title is the response text,
     * and the message is the approval code on success or a generic error otherwise.
     */
    private void displayCreditCardTransactionSuccess(String response, boolean success, OpenEdgeResponseObject openEdgeResponseObject)
    {
        String title ="Result";
        String message = "An error occurred";
        if(response != null)
        {
            title = response;
        }

        if(success)
        {
            // Keeps the approved transaction for the receipt; a signature file path is attached
            // only when the config requires a signature.
            mTransaction = openEdgeResponseObject.transaction;
            if(mAppSettings.getConfig().getSignatureRequired())
            {
                mTransaction.setSignatureFilePath(Environment.getExternalStorageDirectory() +"/EdgeLinkMobile/signature.png");
            }
            else
            {
                mTransaction.setSignatureFilePath(null);
            }
            message = "transaction was approved \n\n Code:"+mTransaction.getApprovalCode();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming a declined result does nothing more, so the activity stays
                        // open for another attempt.
                        if(success)
                        {
                            if(mAppSettings.getConfig().shouldRatePassenger())
                            {
                                payAndDisplayRating(PaymentType.CREDIT, openEdgeResponseObject.transaction);
                            }
                            else {
                                complete(PaymentType.CREDIT, openEdgeResponseObject.transaction);
                            }
                        }
                    }
                }).setCancelable(false).show();
    }

    /**
     * Back is ignored; the activity closes only through the finish calls in the payment and
     * receipt flows.
     */
    @Override public void onBackPressed()
    {
        //do nothing
    }


    @Override
    public void onPaymentTypeSelected(PaymentType paymentType) {
        Log.debug(TAG, "payment type callback received: " + paymentType);
        if(paymentType ==  PaymentType.CREDIT)
        {
            String terminalId = mAppSettings.getConfig().getPaymentTerminalId();
            String webId = mAppSettings.getConfig().getPaymentExtended();
            String authKey = mAppSettings.getConfig().getPaymentAuthKey();
            Boolean signatureRequired = mAppSettings.getConfig().getSignatureRequired();
            // Sent as the order id, for example DRV#12, VEH#7, JOB#345.
            String referenceDetails = "DRV#"+mAppSettings.getDriverNumber()+", VEH#"+
                    mAppSettings.getUnitId()+", JOB#"+mJob.getNumber();
            processCreditCardTransaction(referenceDetails, mJob.getSubtotal().toString(), terminalId, authKey, webId,signatureRequired);
        }
        else {
            if (mAppSettings.getConfig().shouldRatePassenger()) {
                payAndDisplayRating(paymentType, null);
            } else {
                complete(paymentType, null);
            }
        }
    }

    /**
     * Records the payment, completes the job with the mileage prompt setting, then opens the
     * receipt dialog.
     */
    private void complete(PaymentType paymentType, Transaction transaction)
    {
        mDispatch.payment(mJob, paymentType, mJob.getSubtotal(), transaction);
        mDispatch.complete(mJob, mAppSettings.getConfig().promptMileage());
        DialogReceipt.show(this, mJob.getNumber());
    }

    /**
     * Records the payment now and leaves completion to onRatingSelected, which runs after the
     * rating dialog.
     */
    private void payAndDisplayRating(PaymentType paymentType, Transaction transaction)
    {
        mDispatch.payment(mJob, paymentType, mJob.getSubtotal(), transaction);
        RatingDialog.show(this, mJob.getNumber());
    }

    @Override
    public void onRatingSelected() {
        Log.debug(TAG, "rating callback received");
        mDispatch.complete(mJob, mAppSettings.getConfig().promptMileage());
        DialogReceipt.show(this, mJob.getNumber());
    }
    /**
     * Returns true when the package manager finds the package; NameNotFoundException means it
     * isn't installed.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private static final String EDGELINK_MOBILE_PACKAGE = "com.openedgepay.openedgemobile";
    private static final String EDGELINK_MOBILE_ACTION = "com.openedgepay.edgelinkmobile.action.PROCESS_TRANSACTION";
    /**
     * Builds an XML credit sale request for the job subtotal and starts the external app for a
     * result. A missing package shows a toast, and if no activity handles the action, nothing
     * happens.
     */
    private void processCreditCardTransaction(String referenceDetails, String subTotal, String terminalID, String authKey, String webId, Boolean isSignatureRequired)
    {
        if (isPackageInstalled(EDGELINK_MOBILE_PACKAGE, this)) {
            String promptForSignature = "FALSE";
            // The boolean config flag becomes the TRUE or FALSE text used in the request.
            if (isSignatureRequired)
                promptForSignature = "TRUE";
            String mode = "PROD";

            Log.debug(TAG, "order id: " + referenceDetails);
            Intent intent = new Intent();
            intent.setAction(EDGELINK_MOBILE_ACTION);
            intent.setPackage(EDGELINK_MOBILE_PACKAGE);
            if (intent.resolveActivity(getPackageManager()) != null) {

                // The tip is fixed at 0.00, and the amount, invoice number, billing address and
                // postal code are sent with lock flags set to TRUE.
                String parameterString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <REQUEST>\n" +
                        "<TRANSACTIONTYPE>CREDITSALE</TRANSACTIONTYPE>" +
                        "<ORDERID>" + referenceDetails + "</ORDERID>" +
                        " <AMOUNT>" + subTotal + "</AMOUNT>\n" +
                        "<TIP>0.00</TIP>" +
                        "<PROMPTSIGNATURE>" + promptForSignature + "</PROMPTSIGNATURE>" +
                        "<XWEBID>" + webId + "</XWEBID>" +
                        "<XWEBTERMINALID>" + terminalID + "</XWEBTERMINALID>" +
                        "<XWEBAUTHKEY>" + authKey + "</XWEBAUTHKEY>\n" +
                        "<APIVERSION>1.0</APIVERSION>" +
                        "<SETTINGS>\n" +
                        "<MODE>" + mode + "</MODE>" +
                        " <LOCKINVOICENUMBER>TRUE</LOCKINVOICENUMBER>" +
                        " <LOCKAMOUNT>TRUE</LOCKAMOUNT>" +
                        " <LOCKBILLINGPOSTALCODE>TRUE</LOCKBILLINGPOSTALCODE>" +
                        " <LOCKBILLINGADDRESS>TRUE</LOCKBILLINGADDRESS>\n" +
                        "   </SETTINGS>\n" +
                        "</REQUEST>";
                intent.putExtra("parameterString", parameterString);
                startActivityForResult(intent, REQUEST_CODE_EDGELINK_MOBILE_PROCESS);
            }

        } else {
            Toast.makeText(this, "open edge app not installed", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Builds the receipt from the job, settings and transaction (null for non-card payments) and
     * posts it; a RuntimeException while building or sending shows an error toast instead.
     */
    @Override public void onSendReceipt(String destination) {
        try {
            ReceiptBuilder receiptBuilder = new ReceiptBuilder(this, mAppSettings, mTransaction, mJob, destination, mMapper);
            String receiptDetails = receiptBuilder.buildReceipt();
            //send this transaction
            Log.debug(TAG, "receipt details: " +receiptDetails);
            sendReceipt(receiptDetails, destination);
            Toast.makeText(this, "Sending receipt...", Toast.LENGTH_SHORT).show();
        }
        catch(RuntimeException e)
        {
            Toast.makeText(this, "Error sending receipt.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closing the receipt dialog ends the activity.
     */
    @Override public void onCloseReceipt() {finish();}

    /**
     * Posts only when no upload is pending, so a second call made while one runs is dropped.
     */
    void sendReceipt(String receiptDetails, final String destination)
    {
        if(mDownloadAsync == null) {
            mDownloadAsync = mClient.post(this, RECEIPT_URL,receiptDetails, new CallbackAdapter<HttpResponse>() {
                @Override public void onFinished(AsyncHandle<HttpResponse> handle) {
                    // Cleared first so that Resend in the error dialog can start a new post.
                    mDownloadAsync = null;
                    // Success finishes the activity; any other end state offers a retry through
                    // showReceiptErrorDialog.
                    if (handle.getState() == AsyncHandle.State.SUCCESS) {
                        final HttpResponse response = handle.getResult();
                        String returnedBody = response.getBody();
                        Log.debug(TAG, returnedBody);
                        Toast.makeText(PaymentActivity.this, "Receipt sent to "+destination, Toast.LENGTH_SHORT).show();
                        finish();

                    }
                    else {
                        showReceiptErrorDialog("Error", "There was an error sending receipt. Would you like to try again?", destination);
                        if (handle.getError() != null) {
                            Log.debug(TAG, "error sending receipt", handle.getError());
                        }
                        Log.debug(TAG, "error sending receipt" + handle.getState());

                    }
                }
            });
        }
    }

    /**
     * Resend runs onSendReceipt again with the same destination, and Cancel ends the activity
     * without a receipt.
     */
    public void showReceiptErrorDialog(String title, CharSequence message, final String recipient) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("Resend", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onSendReceipt(recipient);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Any job update runs the invalid-item check again, so pricing changes from dispatch prompt
     * for input or refresh the list and total.
     */
    private final EventReceiver<JobUpdateEvent> mJobUpdateReceiver = new EventReceiver<JobUpdateEvent>() {
        @Override public void onEvent(@NonNull EventBus<JobUpdateEvent> eventBus, @NonNull JobUpdateEvent event) {
            editInvalidItems();
        }
    };

}
