/*
 * Holds an ordered list of pricing items and answers lookups over it by id, by case-insensitive
 * name or type, by validity and by the modified flag. Items are only appended, every lookup is a
 * linear scan in insertion order, and when entries repeat the earliest match wins.
 */
package com.tallemex.tranair.dispatch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pricing model.
 */
class Pricing {
    /**
     * Insertion order is kept, and add() does not reject duplicate ids, names or types.
     */
    private final List<PricingItem> mItems = new ArrayList<>();

    void add(@NonNull PricingItem item) {
        mItems.add(item);
    }

    /**
     * Returns the first item in insertion order whose isValid() is false, or null when all pass or
     * the list is empty.
     */
    @Nullable
    PricingItem getFirstInvalidItem() {
        for (PricingItem item : mItems) {
            if (!item.isValid()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive id match; a null id never matches, because String.equals(null) is
     * false.
     */
    @Nullable
    PricingItem getItem(String id) {
        for (PricingItem item : mItems) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    @Nullable
    PricingItem getItemByName(String name) {
        for (PricingItem item : mItems) {
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

    @Nullable
    PricingItem getItemByType(String type) {
        for (PricingItem item : mItems) {
            if (item.getType().equalsIgnoreCase(type)) {
                return item;
            }
        }
        return null;
    }

    boolean hasName(String name) {
        for (PricingItem item : mItems) {
            if (item.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    boolean hasType(String type) {
        for (PricingItem item : mItems) {
            if (item.getType().equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    boolean hasModifiedItems() {
        for (PricingItem item : mItems) {
            if (item.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, so callers can change it without touching mItems.
     */
    @NonNull
    List<PricingItem> getModifiedItems() {
        List<PricingItem> modified = new ArrayList<>(mItems.size());
        for (PricingItem item : mItems) {
            if (item.isModified()) {
                modified.add(item);
            }
        }
        return modified;
    }

    /**
     * Read-only view backed by mItems, so items added later show through it.
     */
    List<PricingItem> getItems() {
        return Collections.unmodifiableList(mItems);
    }
}
