/*
 * Static helpers that find, add, show and dismiss support-library fragments by tag in a
 * FragmentActivity's FragmentManager. The class-based overloads use the class's full name as the
 * tag and create an instance only when none is found under it. The tag-based show instead replaces
 * any dialog that holds the tag. Instances come from the no-argument constructor, and any
 * exception while creating or showing one is rethrown as a RuntimeException.
 */
package com.tallemex.tranair.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class Fragments {

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T getOrAdd(FragmentActivity activity, Class<T> clazz) {
        final String tag = clazz.getName();
        FragmentManager fm = activity.getSupportFragmentManager();
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                // newInstance needs an accessible no-argument constructor.
                fragment = clazz.newInstance();
                fm.beginTransaction()
                        .add(fragment, tag)
                        .commit();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return fragment;
    }

    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T show(FragmentActivity activity, Class<T> clazz) {
        final String tag = clazz.getName();
        FragmentManager fm = activity.getSupportFragmentManager();
        // A fragment already under the tag is returned as it is, without being shown again.
        T fragment = (T) fm.findFragmentByTag(tag);

        if (fragment == null) {
            try {
                fragment = clazz.newInstance();
                fragment.show(fm, tag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return fragment;
    }

    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T show(FragmentActivity activity,
                                                    Class<T> clazz,
                                                    Bundle args,
                                                    String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Because of this cast, any fragment under the tag must be a DialogFragment.
        DialogFragment dialogFragment = (DialogFragment) fm.findFragmentByTag(tag);
        // Unlike the class-only show, this overload dismisses an existing dialog and always shows
        // a new one, so new args take effect.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }

        try {
            T fragment = clazz.newInstance();
            // With null args, the fragment's arguments are left unset.
            if (args != null) {
                fragment.setArguments(args);
            }
            fragment.show(fm, tag);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public static <T extends DialogFragment> T show(FragmentActivity activity, Class<T> clazz, String tag) {
        return show(activity, clazz, null, tag);
    }

    public static void dismiss(FragmentActivity activity, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogFragment frag = (DialogFragment) fm.findFragmentByTag(tag);
        if (frag != null) {
            frag.dismiss();
        }
    }

    /**
     * Uses the class name, the same tag the class-only show uses.
     */
    public static void dismiss(FragmentActivity activity, Class<? extends DialogFragment> clazz) {
        dismiss(activity, clazz.getName());
    }

    /**
     * All members are static, and the private constructor blocks instantiation.
     */
    private Fragments() {
    }

}
