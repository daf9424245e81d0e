/*
 * Swaps one of two child fragments into the fragment_container view according to each
 * VehicleStatus event from an injected bus. onCreate injects the bus, builds the receiver and
 * creates both child fragments once. onResume registers the receiver and onPause unregisters it,
 * so switching happens only while this fragment is resumed. A status outside the six handled cases
 * leaves the current child in place.
 */
package com.tallemex.tranair.ui.map;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldefen.event.EventBus;
import com.eldefen.event.EventReceiver;
import com.tallemex.tranair.App;
import com.tallemex.tranair.Log;
import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.VehicleStatus;

import javax.inject.Inject;

/**
 * Shows the clear buttons when the vehicle is off, busy or clear, and the
 * job buttons when the vehicle is assigned, arrived at origin or loaded.
 */
public class VehicleStatusFragment extends Fragment
{
    private static final String TAG = VehicleStatusFragment.class.getSimpleName();

    /**
     * Set by the injector called in onCreate and null before that call.
     */
    @Inject EventBus<VehicleStatus> mVehicleStatusBus;
    private EventReceiver<VehicleStatus> mVehicleStatusReceiver;

    private Fragment mClearFragment;
    private Fragment mJobFragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getInjector().inject(this);

        // The receiver is built before the child fragments exist, but it reads those fields only
        // when an event arrives, and registration in onResume comes after onCreate has set both.
        mVehicleStatusReceiver = new EventReceiver<VehicleStatus>()
        {
            @Override
            public void onEvent(@NonNull EventBus<VehicleStatus> sender,
                                @NonNull VehicleStatus status)
            {
                Log.debug(TAG, "mVehicleStatusReceiver " + status);
                switch (status)
                {
                    case OFF:
                    case BUSY:
                    case CLEAR:
                        show(mClearFragment);
                        break;

                    case ASSIGNED:
                    case ARRIVE_ORIGIN:
                    case LOADED:
                        show(mJobFragment);
                        break;

                    // Any other status keeps whichever child is showing, or none before the first
                    // event.
                    default:
                        // do nothing
                }
            }
        };

        // Created once and reused on every switch, so each status change re-adds one of the same
        // two instances rather than a fresh fragment.
        mClearFragment = new ClearButtonsFragment();
        mJobFragment = new JobButtonsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_vehicle_status, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Pairing this with unregister in onPause keeps the receiver from committing transactions
        // while the fragment is not resumed.
        mVehicleStatusBus.register(mVehicleStatusReceiver);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mVehicleStatusBus.unregister(mVehicleStatusReceiver);
    }

    private void show(Fragment fragment)
    {
        Log.debug(TAG, "show fragment");
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // replace removes whatever child is in fragment_container before adding this one, so at
        // most one of the two is shown at a time.
        tx.replace(R.id.fragment_container, fragment);
        tx.commit();
    }
}
