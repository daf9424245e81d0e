package com.tallemex.tranair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.tallemex.tranair.ui.input.NumericInputActivity;
import com.tallemex.tranair.ui.start.StartActivity;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.DispatchServer;
import standin.HttpsServices;

/**
 * Does the host's part for the app under Robolectric, as Android would: starts the app's launcher
 * activity, runs the main looper with the clock, creates the services and activities the app
 * starts, hands an activity's result back to the one that asked for it, and runs the stand-ins:
 * dispatch (localhost:9092, as the configs name it) and the HTTPS services (port 443).
 */
public class Host {
    public static final String UNIT = "TA1";

    public final App app = (App) RuntimeEnvironment.getApplication();
    public DispatchServer dispatch;
    public HttpsServices services;
    private boolean mStarted;
    private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>();
    private final List<ServiceController<? extends Service>> mServices = new ArrayList<>();
    /** What the app asked other apps to do: a run plays their part. */
    public final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();

    /** The ready device, the stand-ins, then the launcher activity. */
    public Host start() {
        return start(UNIT);
    }

    public Host start(String unit) {
        ReadyDevice.prepare(app, unit);
        return startPrepared();
    }

    /** The stand-ins, then the launcher activity, on the device as the run has set it. */
    public Host startPrepared() {
        try {
            File store = new File("target/standin/store");
            deleteTree(store);
            services = new HttpsServices(443, new File("target/standin/keystore.p12"), "standin",
                    new File("src/test/resources/standin/configs"), store);
            dispatch = new DispatchServer(9092, new File("src/test/resources/standin/zones.txt"));
        } catch (IOException | GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
        mStarted = true;
        dispatch.start();
        services.start();
        mActivities.add(Robolectric.buildActivity(StartActivity.class, App.newLauncherIntent(app)).setup());
        return this;
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        for (ServiceController<? extends Service> service : mServices) {
            service.destroy();
        }
        dispatch.stop();
        services.stop();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top() {
        return (T) mActivities.get(mActivities.size() - 1).get();
    }

    /**
     * Runs the app for up to the given time of its clock, until the condition holds. The sockets
     * and background threads run on real time: on a slow machine they get up to 10 s more of it,
     * with the app's clock held.
     */
    public boolean runUntil(long ms, BooleanSupplier condition) {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 50) {
            step(50);
        }
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            step(0);
        }
        return condition.getAsBoolean();
    }

    public void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            step(50);
        }
    }

    private void step(long ms) {
        try {
            Thread.sleep(10);  // socket and background threads
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        // a service stopped and started again keeps running, as on Android
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            for (ServiceController<? extends Service> s : new ArrayList<>(mServices)) {
                if (s.get().getClass().getName().equals(stopped.getComponent().getClassName())) {
                    s.destroy();
                    mServices.remove(s);
                }
            }
        }
        for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
            String name = service.getComponent() != null ? service.getComponent().getClassName() : null;
            if (name != null && mServices.stream().noneMatch(s -> s.get().getClass().getName().equals(name))) {
                mServices.add(Robolectric.buildService(Host.<Service>componentClass(service), service).create().startCommand(0, 1));
            }
        }
        Activity top = top();
        ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        if (started != null && (started.intent.getComponent() == null
                || !started.intent.getComponent().getPackageName().equals(app.getPackageName()))) {
            // another app's screen comes to the front
            outside.add(started);
            mActivities.get(mActivities.size() - 1).pause().stop();
        } else if (started != null
                && !started.intent.getComponent().getClassName().equals(top.getClass().getName())) {
            if (started.intent.getComponent().getClassName().equals(StartActivity.class.getName())) {
                return;  // the launcher brought to the front: it is at the bottom already
            }
            mActivities.get(mActivities.size() - 1).pause().stop();
            mActivities.add(Robolectric.buildActivity(Host.<Activity>componentClass(started.intent), started.intent).setup());
            mRequestCodes.add(started.requestCode);
        } else if (top.isFinishing() && mActivities.size() > 1) {
            ActivityController<? extends Activity> done = mActivities.remove(mActivities.size() - 1);
            int requestCode = mRequestCodes.remove(mRequestCodes.size() - 1);
            Activity previous = top();
            if (requestCode >= 0) {
                shadowOf(previous).receiveResult(done.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
            done.pause().stop().destroy();
            mActivities.get(mActivities.size() - 1).restart().resume();
        }
    }

    private final List<Integer> mRequestCodes = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> componentClass(Intent intent) {
        try {
            return (Class<? extends T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs on as a driver does: the button, the safety agreement, the PIN. */
    public void logOn(String pin) {
        if (!runUntil(15000, () -> top().findViewById(R.id.logon_button).isEnabled())) {
            throw new AssertionError("log on never enabled");
        }
        top().findViewById(R.id.logon_button).performClick();
        run(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(1000, () -> top() instanceof NumericInputActivity);
        type(pin);
    }

    /** Types the digits on the number pad in front and presses OK. */
    public void type(String digits) {
        for (char digit : digits.toCharArray()) {
            top().findViewById(DIGITS[digit - '0']).performClick();
        }
        top().findViewById(R.id.button_ok).performClick();
    }

    private static final int[] DIGITS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    /** The other app's screen closes with its result, and the app's screen comes back. */
    public void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        if (request.requestCode >= 0) {
            shadowOf((Activity) top()).receiveResult(request.intent, resultCode, data);
        }
        mActivities.get(mActivities.size() - 1).restart().resume();
        run(100);
    }
}
