/*
 * Shows a dispatch connection icon that follows MiddlewareState events from an injected event bus.
 * The field is injected in the constructor, the receiver registers on the bus on attach and
 * unregisters on detach, and each event selects one of three drawables. In edit mode there is no
 * injection and no bus, and the connected icon is drawn as a preview.
 */
package com.tallemex.tranair.ui.fakebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.MiddlewareState;

import javax.inject.Inject;

/**
 * Provides an indication of connectivity with the dispatch system.
 */
public class DispatchStatusView extends ImageView {
    @Inject EventBus<MiddlewareState> mMiddlewareStateBus;

    public DispatchStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection has to happen here because onAttachedToWindow dereferences
        // mMiddlewareStateBus. The application context must be an App instance, or the cast fails.
        if (!isInEditMode()) ((App)context.getApplicationContext()).getInjector().inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Outside edit mode no image is set here, so the view stays blank until the receiver gets
        // its first state.
        if (isInEditMode()) {
            setImageResource(R.drawable.ic_dispatch_on);
        } else {
            mMiddlewareStateBus.register(mMiddlewareReceiver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) mMiddlewareStateBus.unregister(mMiddlewareReceiver);
    }

    private final EventReceiver<MiddlewareState> mMiddlewareReceiver = new EventReceiver<MiddlewareState>() {
        @Override
        public void onEvent(EventBus<MiddlewareState> bus, MiddlewareState state) {
            // Any state other than the three listed leaves the current icon unchanged.
            switch (state) {
                case CONNECTING:
                    setImageResource(R.drawable.ic_dispatch_connecting);
                    break;
                case CONNECTED:
                    setImageResource(R.drawable.ic_dispatch_on);
                    break;
                case DISCONNECTED:
                    setImageResource(R.drawable.ic_dispatch_off);
                    break;
            }
        }
    };
}
