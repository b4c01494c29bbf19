/*
 * Builds all its child views once, in the constructor, and keeps no reference to the item list, so
 * later changes to the list do not reach the row. createItem turns one FloatItem into one cell,
 * and cells are added left to right in list order. dp scales every padding and the dot size by
 * screen density. The only calls out are to the listener, on a cell click.
 */
package com.qo.qsdk.ui.base.floater;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of items the float logo opens: each item is its icon over its title, and a tap reports
 * the item's position in the list and its title.
 */
public class FloatMenuView extends LinearLayout {

    public FloatMenuView(Context context, List<FloatItem> items, boolean drawRedPointNum, final OnMenuClickListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        // With density 1.5, pad = dp(6) = 9 px at the sides, and 9 / 2 = 4 px at top and bottom
        // because of integer division.
        setPadding(pad, pad / 2, pad, pad / 2);
        for (int i = 0; i < items.size(); i++) {
            // A final copy per pass, so each click listener keeps its own index rather than the
            // loop variable.
            final int position = i;
            final FloatItem item = items.get(i);
            View itemView = createItem(context, item, drawRedPointNum);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the cells still take clicks but report nothing.
                    if (listener != null) {
                        listener.onItemClick(position, item.getTitle());
                    }
                }
            });
            addView(itemView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View createItem(Context context, FloatItem item, boolean drawRedPointNum) {
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setPadding(dp(6), dp(2), dp(6), dp(2));
        if (item.getBgColor() != 0) {
            itemView.setBackgroundColor(item.getBgColor());
        }

        FrameLayout iconBox = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageBitmap(item.getIcon());
        // The item's width and height are used as pixels as given, unlike the paddings, which go
        // through dp.
        iconBox.addView(icon, new FrameLayout.LayoutParams(item.getWidth(), item.getHeight()));
        String dotNum = item.getDotNum();
        // A null number, or drawRedPointNum false, also leaves the dot out. The dot is a fixed
        // 12dp circle added after the icon, so it draws over the icon's top-right corner.
        if (drawRedPointNum && dotNum != null && dotNum.length() > 0 && !"0".equals(dotNum)) {
            TextView dot = new TextView(context);
            dot.setText(dotNum);
            dot.setTextColor(Color.WHITE);
            dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            dot.setGravity(Gravity.CENTER);
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            dot.setBackground(red);
            iconBox.addView(dot, new FrameLayout.LayoutParams(dp(12), dp(12), Gravity.TOP | Gravity.RIGHT));
        }
        itemView.addView(iconBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextColor(item.getTitleColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        title.setGravity(Gravity.CENTER);
        itemView.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    private int dp(float value) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: dp(6) at density 2.625 is
        // 15.75 + 0.5 = 16.25, giving 16.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnMenuClickListener {

        /**
         * position is the item's index in the list given to the menu.
         */
        void onItemClick(int position, String title);

        /**
         * The open menu has closed.
         */
        void dismiss();
    }
}
