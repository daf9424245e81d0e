/*
 * Drives PaymentActivity end to end through a Host. A priced job is pushed from dispatch, and the
 * map's complete button, labelled Payment, opens payment. Confirm then leads to the payment-type
 * dialog, then to rating and receipt dialogs. Messages to dispatch are checked by substring among
 * those received for the unit saved by logOn, and receipts through the uploads the host's services
 * record. Card requests to the OpenEdge app land in Host.outside and are answered with
 * OpenEdgeApp.answer, which approves a sale up to a given limit. Host.UNIT is used for cash and
 * account; TH8 is used for card.
 */
package com.tallemex.tranair.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.tranair.Host;
import com.tallemex.tranair.R;
import com.tallemex.tranair.ReadyDevice;
import com.tallemex.tranair.ui.input.DecimalInputActivity;
import com.tallemex.tranair.ui.map.MapActivity;
import com.tallemex.tranair.ui.map.MapActivityTest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Payment as the job buttons open it for a finished job with pricing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadyDevice.AnsweringGeocoder.class)
public class PaymentActivityTest {
    /**
     * A flat fare of 12.50, so a job priced with only this item totals 12.50.
     */
    static final String FARE = "{\"id\":\"f1\",\"type\":\"flat\",\"name\":\"Fare\",\"rate\":12.50,\"min_rate\":5,\"max_rate\":50}";

    /**
     * Builds a loaded job whose origin and destination are in Tucson. The given pricing items are
     * joined into its pricing array, and no items gives an empty array.
     */
    static String pricedJob(String number, String... pricing) {
        return "{\"info\":{\"jobNumber\":\"" + number + "\",\"status\":\"loaded\",\"UTC_timestamp\":0,\"name\":\"Ann Rider\"},"
                + "\"locations\":[{\"designation\":\"Origin\",\"latitude\":32.22,\"longitude\":-110.97,\"street_num\":\"100\","
                + "\"street_name\":\"Main St\",\"city\":\"Tucson\",\"state\":\"AZ\",\"zip\":\"85701\"},{\"designation\":\"Destination\","
                + "\"latitude\":32.25,\"longitude\":-110.95,\"street_num\":\"9\",\"street_name\":\"Oak St\",\"city\":\"Tucson\","
                + "\"state\":\"AZ\",\"zip\":\"85705\"}],\"pricing\":[" + String.join(",", pricing) + "]}";
    }

    private final Host mHost = new Host();

    /**
     * Set by logOn and read by sent and openPayment, so logOn must run first in each test.
     */
    private String mUnit;

    private void logOn(String unit) {
        mUnit = unit;
        mHost.start(unit);
        mHost.logOn("1234");
        assertTrue(mHost.runUntil(5000, () -> mHost.top() instanceof MapActivity));
    }

    @After
    public void stop() {
        mHost.stop();
    }

    private boolean sent(String part) {
        return mHost.dispatch.received(mUnit).stream().anyMatch(m -> m.contains(part));
    }

    /**
     * Always fetched fresh, because each step replaces the dialog on screen with the next one.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The job's Payment button, as the driver finishes the trip. */
    private PaymentActivity openPayment(String job) {
        mHost.dispatch.push(mUnit, "JOBM|" + job);
        // The button must be showing and read "Payment" for a job with pricing before it is
        // clicked.
        assertTrue(mHost.runUntil(3000, () -> mHost.top().findViewById(R.id.complete_button) != null
                && mHost.top().findViewById(R.id.complete_button).isShown()));
        assertEquals("Payment", ((TextView) mHost.top().findViewById(R.id.complete_button)).getText().toString());
        mHost.top().findViewById(R.id.complete_button).performClick();
        assertTrue(mHost.runUntil(3000, () -> mHost.top() instanceof PaymentActivity));
        return mHost.top();
    }

    @Test
    public void cashThenRatingCompletionAndAReceipt() throws Exception {
        logOn(Host.UNIT);
        PaymentActivity payment = openPayment(pricedJob("801", FARE));
        // The total is FARE's 12.50 alone.
        assertEquals("12.50", ((TextView) payment.findViewById(R.id.total_text)).getText().toString());
        payment.findViewById(R.id.confirm_button).performClick();
        mHost.run(100);
        Dialog type = dialog();
        // On this unit the type dialog hides card and account for a plain job, which leaves cash.
        assertEquals(View.GONE, type.findViewById(R.id.button_credit).getVisibility());
        assertEquals(View.GONE, type.findViewById(R.id.button_account).getVisibility());
        type.findViewById(R.id.button_cash).performClick();
        // EPMTM carries the job, the method and the amount.
        assertTrue(mHost.runUntil(1000, () -> sent("|EPMTM|801|CASH|12.50|")));

        mHost.run(100);
        ((RatingBar) dialog().findViewById(R.id.rating_ratingBar)).setRating(4);
        dialog().findViewById(R.id.rating_button_submit).performClick();
        mHost.run(100);
        // A rating of 4 is sent as PRATE with 4.0, and the job is completed with COMPM.
        assertTrue(sent("|PRATE|801|4.0") && sent("|COMPM|801|"));

        ((EditText) dialog().findViewById(R.id.receipt_edit_text)).setText("ann@example.com");
        dialog().findViewById(R.id.receipt_button_send).performClick();
        // Sending the receipt uploads exactly one item to the receipts service; payment then
        // finishes with a toast.
        assertTrue(mHost.runUntil(5000, () -> mHost.services.uploads("receipts").length == 1));
        assertTrue(mHost.runUntil(1000, payment::isFinishing));
        assertEquals("Receipt sent to ann@example.com", ShadowToast.getTextOfLatestToast());
        // The upload is JSON holding the job number, the total as a number (12.5) and the address.
        JsonNode receipt = new ObjectMapper().readTree(mHost.services.uploads("receipts")[0]);
        assertEquals("801", receipt.get("jobNumber").asText());
        assertEquals(12.5, receipt.get("total").asDouble(), 0);
        assertEquals("ann@example.com", receipt.get("destination").asText());
    }

    @Test
    public void aRefusedReceiptOffersToSendAgain() {
        logOn(Host.UNIT);
        PaymentActivity payment = openPayment(pricedJob("802", FARE));
        payment.findViewById(R.id.confirm_button).performClick();
        mHost.run(100);
        dialog().findViewById(R.id.button_cash).performClick();
        mHost.run(100);
        dialog().findViewById(R.id.rating_button_submit).performClick();
        mHost.run(100);
        // no address: the receipt service refuses it
        dialog().findViewById(R.id.receipt_button_send).performClick();
        // The refused upload has to bring up an AlertDialog whose positive button reads Resend.
        assertTrue(mHost.runUntil(5000, () -> dialog() instanceof AlertDialog && dialog().isShowing()));
        AlertDialog resend = (AlertDialog) dialog();
        assertEquals("Resend", resend.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Declining finishes payment with nothing uploaded.
        resend.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(mHost.runUntil(1000, payment::isFinishing));
        assertEquals(0, mHost.services.uploads("receipts").length);
    }

    /**
     * Takes the oldest outside request, checks it uses the OpenEdge process action, and answers it
     * with RESULT_OK. The reply is built from the request, so the limit alone decides approval.
     */
    private void answerTheCardApp(PaymentActivity payment, double limit) {
        assertTrue(mHost.runUntil(1000, () -> !mHost.outside.isEmpty()));
        ShadowActivity.IntentForResult request = mHost.outside.remove(0);
        assertEquals(OpenEdgeApp.ACTION, request.intent.getAction());
        mHost.answer(request, Activity.RESULT_OK, OpenEdgeApp.answer(request.intent, limit));
    }

    @Test
    public void aCardDeclinedCanBeTriedAgainAndAnApprovedOneIsPaidWithItsTransaction() throws Exception {
        OpenEdgeApp.install(mHost.app);
        logOn("TH8");
        PaymentActivity payment = openPayment(pricedJob("803", FARE));
        payment.findViewById(R.id.confirm_button).performClick();
        mHost.run(100);
        dialog().findViewById(R.id.button_credit).performClick();
        // A limit of 10 is below 12.50, so the reply is declined with result 005.
        answerTheCardApp(payment, 10);
        AlertDialog declined = (AlertDialog) dialog();
        assertEquals("An error occurred", ((TextView) declined.findViewById(android.R.id.message)).getText().toString());
        declined.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mHost.run(100);
        // A declined card sends no payment message, and payment stays open for another try.
        assertTrue(!sent("|EPMTM|"));

        payment.findViewById(R.id.confirm_button).performClick();
        mHost.run(100);
        dialog().findViewById(R.id.button_credit).performClick();
        // With a limit of 50 the sale is approved, and the approval code is "A" plus the amount
        // without its dot: "12.50" gives "A1250".
        answerTheCardApp(payment, 50);
        AlertDialog approved = (AlertDialog) dialog();
        assertTrue(((TextView) approved.findViewById(android.R.id.message)).getText().toString().endsWith("Code:A1250"));
        approved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mHost.runUntil(1000, () -> sent("|EPMTM|803|CREDIT|12.50|")));
        String epmtm = mHost.dispatch.received("TH8").stream().filter(m -> m.contains("|EPMTM|")).findFirst().get();
        // Splitting with a limit of 6 keeps the sixth field whole even if it holds pipes; that
        // field is the transaction JSON.
        JsonNode transaction = new ObjectMapper().readTree(epmtm.split("\\|", 6)[5]);
        assertEquals("A1250", transaction.get("approvalCode").asText());
        // The masked number from the card app's reply is passed on as cardNumber.
        assertEquals("************1111", transaction.get("cardNumber").asText());
    }

    @Test
    public void theStartScreenOffersToSetUpTheCardReader() {
        OpenEdgeApp.install(mHost.app);
        mHost.start("TH8");
        // With the card app installed, starting TH8 brings up a "No card reader" dialog; the wait
        // allows up to 15000 ms for start-up.
        assertTrue(mHost.runUntil(15000, () -> dialog() != null && dialog().isShowing()
                && "No card reader".contentEquals(shadowOf(dialog()).getTitle())));
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mHost.runUntil(1000, () -> !mHost.outside.isEmpty()));
        ShadowActivity.IntentForResult setUp = mHost.outside.remove(0);
        // The set-up request uses code 19 and names the OpenEdge package explicitly.
        assertEquals(19, setUp.requestCode);
        assertEquals(OpenEdgeApp.PACKAGE, setUp.intent.getPackage());  // no other app gets the request
        // The set-up is not a CREDITSALE, so the answer is the generic reply, and its message,
        // "PPDEDITSETUP DONE", is shown as a toast.
        mHost.answer(setUp, Activity.RESULT_OK, OpenEdgeApp.answer(setUp.intent, 0));
        assertEquals("PPDEDITSETUP DONE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheCardAppTheStartScreenSaysToInstallIt() {
        // Without the card app, the start screen's dialog is titled OpenEdge instead.
        mHost.start("TH8");
        assertTrue(mHost.runUntil(15000, () -> dialog() != null && dialog().isShowing()
                && "OpenEdge".contentEquals(shadowOf(dialog()).getTitle())));
    }

    @Test
    public void anItemWithoutAValueMustBeEnteredAndAChangedPriceGoesToDispatch() {
        logOn(Host.UNIT);
        // Tolls is charged per gate at 1.50 with a quantity range of 0 to 10 and no quantity
        // given, so it has to be entered.
        String tolls = "{\"id\":\"t1\",\"type\":\"each\",\"name\":\"Tolls\",\"uom\":\"gate\",\"rate\":1.50,\"min_qty\":0,\"max_qty\":10}";
        openPayment(pricedJob("804", FARE, tolls));
        // The missing value is asked for before payment shows, with a hint made of the name, "per"
        // and the unit of measure.
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof DecimalInputActivity));
        DecimalInputActivity input = mHost.top();
        assertEquals("Tolls per gate", ((TextView) input.findViewById(R.id.text_input)).getHint().toString());
        // Going back is refused with a toast while no value is entered.
        input.onBackPressed();
        assertEquals("Please enter a value", ShadowToast.getTextOfLatestToast());
        // Entering 2 gates gives 2 × 1.50 = 3.00, plus 12.50 = 15.50.
        input.findViewById(R.id.button_2).performClick();
        input.findViewById(R.id.button_ok).performClick();
        assertTrue(mHost.runUntil(1000, () -> mHost.top() instanceof PaymentActivity));
        PaymentActivity payment = mHost.top();
        assertEquals("15.50", ((TextView) payment.findViewById(R.id.total_text)).getText().toString());

        payment.findViewById(R.id.confirm_button).performClick();
        // Because an item changed, confirm sends PRICE, which lists only the changed Tolls item
        // and not the untouched Fare.
        assertTrue(mHost.runUntil(1000, () -> sent("|PRICE|804|")));
        String price = mHost.dispatch.received(mUnit).stream().filter(m -> m.contains("|PRICE|")).findFirst().get();
        assertTrue(price, price.contains("Tolls") && !price.contains("Fare"));
    }

    @Test
    public void aWholeUnitInThirdsIsChargedAsOne() {
        logOn(Host.UNIT);
        // One gate with a div of 3 adds the full 3.00 rate, so the total is 12.50 + 3.00 = 15.50.
        String gates = "{\"id\":\"g1\",\"type\":\"each\",\"name\":\"Gates\",\"uom\":\"gate\",\"rate\":3.00,\"qty\":1,\"div\":3}";
        PaymentActivity payment = openPayment(pricedJob("809", FARE, gates));
        assertEquals("15.50", ((TextView) payment.findViewById(R.id.total_text)).getText().toString());
    }

    @Test
    public void anInAppJobIsPaidByCardAtOnceAndAnAccountOnlyJobOffersItsAccount() {
        logOn(Host.UNIT);
        // An in-app flag in the job info makes confirm charge the card at once, with no type
        // dialog.
        PaymentActivity inApp = openPayment(pricedJob("805", FARE).replace("\"name\":\"Ann Rider\"", "\"name\":\"Ann Rider\",\"in-app\":true"));
        inApp.findViewById(R.id.confirm_button).performClick();
        assertTrue(mHost.runUntil(1000, () -> sent("|EPMTM|805|CREDIT|12.50|")));
        mHost.run(100);
        dialog().findViewById(R.id.rating_button_submit).performClick();
        mHost.run(100);
        // Closing the receipt without sending returns to the map with the busy/ready button
        // showing.
        dialog().findViewById(R.id.receipt_button_close).performClick();
        assertTrue(mHost.runUntil(3000, () -> mHost.top() instanceof MapActivity
                && mHost.top().findViewById(R.id.busy_ready_button) != null && mHost.top().findViewById(R.id.busy_ready_button).isShown()));

        // With an account in the job info, the type dialog hides cash and shows the account
        // button.
        PaymentActivity account = openPayment(pricedJob("806", FARE).replace("\"name\":\"Ann Rider\"", "\"name\":\"Ann Rider\",\"account\":\"1234 - Acme\""));
        account.findViewById(R.id.confirm_button).performClick();
        mHost.run(100);
        assertEquals(View.GONE, dialog().findViewById(R.id.button_cash).getVisibility());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.button_account).getVisibility());
        dialog().findViewById(R.id.button_account).performClick();
        assertTrue(mHost.runUntil(1000, () -> sent("|EPMTM|806|ACCOUNT|12.50|")));
    }

    @Test
    public void aMeteredJobReportsItsDistanceAndMeterOnConfirm() {
        logOn(Host.UNIT);
        PaymentActivity payment = openPayment(MapActivityTest.meteredJob("807"));
        // the soft meter's final fare is the meter item's price
        assertEquals("2.50", ((TextView) payment.findViewById(R.id.total_text)).getText().toString());
        payment.findViewById(R.id.confirm_button).performClick();
        // Confirm on a metered job sends both the distance (MDIST) and the meter (METER).
        assertTrue(mHost.runUntil(1000, () -> sent("|MDIST|807|") && sent("|METER|807|")));
    }
}
