/*
 * Renders each pricing item as a list row showing its name and subtotal, plus a "quantity @ rate"
 * line for the each and wait types.
 */
package com.tallemex.tranair.ui.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallemex.tranair.R;
import com.tallemex.tranair.dispatch.PricingItem;

import java.math.BigDecimal;
import java.util.List;

public class PricingListAdapter extends ArrayAdapter<PricingItem> {

    public PricingListAdapter(Context context, int resource, List<PricingItem> objects) {
        super(context, resource, objects);
    }

    /**
     * Reuses the recycled row when one is passed in; otherwise inflates the pricing row layout.
     */
    @Override public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_pricing, parent, false);
        }

        final PricingItem item = getItem(position);

        // description
        final TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(item.getName());

        // price
        final TextView priceText = (TextView) view.findViewById(R.id.price);
        priceText.setText(item.getSubtotal().toString());

        // This type match is case-sensitive, unlike the activity's checks; for example a quantity
        // of 3 and a rate of 2.5 show "3 @ 2.50", with the rate rounded half-even to two places.
        if(item.getType().equals("each")) {
            final TextView qtyText = (TextView) view.findViewById(R.id.quanity);
            qtyText.setText(item.getQty().getValue() + " @ " + item.getRate().getValue().setScale(2, BigDecimal.ROUND_HALF_EVEN));
        }
        else if(item.getType().equals("wait"))
        {
            final TextView qtyText = (TextView) view.findViewById(R.id.quanity);
            qtyText.setText(item.getQty().getValue() + " @ " + item.getRate().getValue().setScale(2, BigDecimal.ROUND_HALF_EVEN));
        }
        else {
            // Other types clear the quantity text, because a recycled row may still hold an
            // earlier item's line.
            final TextView qtyText = (TextView) view.findViewById(R.id.quanity);
            qtyText.setText("");
        }

        return view;
    }
}
