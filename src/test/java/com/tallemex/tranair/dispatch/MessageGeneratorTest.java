/*
 * Checks the text lines MessageGenerator hands to its Middleware. A fake middleware keeps each
 * sent string. The mapper is the one the app's Dagger module provides, wired to a JobDeserializer
 * over a JobFactory built on synchronous buses. Each line starts with a running id, followed by
 * fields separated by pipes.
 */
package com.tallemex.tranair.dispatch;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.eldefen.event.EventWrapper;
import com.eldefen.event.SynchronousExecutor;
import com.eldefen.event.SimpleEventBus;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.tranair.dagger.AppModule;
import com.tallemex.tranair.devices.drivers.SoftMeterFactory;
import com.tallemex.tranair.dagger.AppModule_ProvideObjectMapperFactory;
import com.tallemex.tranair.ui.payment.Transaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageGeneratorTest {
    private final List<String> mSent = new ArrayList<>();
    /**
     * Only send matters: connect and disconnect do nothing, so no server is needed.
     */
    private final Middleware mMiddleware = new Middleware() {
        @Override
        public void connect() {
        }

        @Override
        public void send(String message) {
            mSent.add(message);
        }

        @Override
        public void disconnect() {
        }
    };

    /**
     * Synchronous executors deliver on the calling thread, so no looper has to run; null is passed
     * for the remaining collaborators.
     */
    private final JobFactory mJobFactory = new JobFactory(
            new SimpleEventBus<JobStatusEvent>(new SynchronousExecutor(), null),
            new SimpleEventBus<JobUpdateEvent>(new SynchronousExecutor(), null),
            new SoftMeterFactory(new SimpleEventBus<EventWrapper<Location>>(new SynchronousExecutor(), null), null, null, null, null, null),
            null);

    /** The app's ObjectMapper, as its Dagger module builds it. */
    private final ObjectMapper mMapper = AppModule_ProvideObjectMapperFactory.create(
            new AppModule(RuntimeEnvironment.getApplication()), () -> new JobDeserializer(mJobFactory)).get();

    @Test
    public void eachMessageTakesTheNextId() {
        // The id starts at 1 per generator and goes up by one for each message of any kind: START,
        // BID, START give 1, 2 and 3.
        MessageGenerator generator = new MessageGenerator(mMiddleware, mMapper, null);
        generator.start();
        generator.bid("7");
        generator.start();
        assertEquals(List.of("1|START", "2|BID|7", "3|START"), mSent);
    }

    @Test
    public void paymentCarriesTheTransactionAsJson() throws Exception {
        MessageGenerator generator = new MessageGenerator(mMiddleware, mMapper, null);
        Job job = mJobFactory.createJob();
        job.setNumber("345");
        Transaction transaction = new Transaction();
        transaction.setTransactionId("T-1");
        transaction.setApprovalCode("A7");
        generator.payment(job, PaymentType.CREDIT, new BigDecimal("12.50"), transaction);
        // A payment with no transaction still sends all six fields, the last one empty:
        // 2|EPMTM|345|CASH|3|.
        generator.payment(job, PaymentType.CASH, new BigDecimal("3"), null);

        // A limit of 6 parts keeps any pipe inside the JSON in the sixth field, which is then read
        // back with the same mapper.
        String[] credit = mSent.get(0).split("\\|", 6);
        // The amount keeps its BigDecimal scale in the text: 12.50 stays 12.50 and 3 stays 3.
        assertEquals(List.of("1", "EPMTM", "345", "CREDIT", "12.50"), List.of(credit).subList(0, 5));
        assertEquals("A7", mMapper.readValue(credit[5], Transaction.class).getApprovalCode());
        assertEquals("T-1", mMapper.readTree(credit[5]).get("transactionId").asText());
        assertEquals("2|EPMTM|345|CASH|3|", mSent.get(1));
    }
}
