package com.tallemex.tranair.ui.fakebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tallemex.tranair.R;

/**
 * Menu icon in a view that opens the activity's options menu when clicked.
 */
public class OpenMenuView extends ImageView {
    public OpenMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_sandwich_menu);
        // The click casts the view's context to Activity, so this view must be inflated with an
        // Activity context.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)getContext()).openOptionsMenu();
            }
        });
    }
}
