// Stand-in for the unserved library com.travijuu:numberpicker: only the members this app calls.
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.travijuu.numberpicker.library.a.a;
import com.travijuu.numberpicker.library.b.b;

/** A "- value +" picker; the buttons step the value by 1 within [0, 999999] and tell the listener. */
public class NumberPicker extends LinearLayout {

    private static final int MIN = 0;
    private static final int MAX = 999999;

    private final Button decrementButton;
    private final Button incrementButton;
    private final TextView valueView;
    private int value = 1;
    private b listener;

    /**
     * XML attributes go to the layout but are not read, so the bounds, step and start value stay
     * 0, 999999, 1 and 1, unlike the library, whose min, max, unit and value attributes set them.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        decrementButton = new Button(context);
        decrementButton.setText("-");
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        incrementButton = new Button(context);
        incrementButton.setText("+");

        addView(decrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(incrementButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        decrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1, a.DECREMENT);
            }
        });
        incrementButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1, a.INCREMENT);
            }
        });
        refresh();
    }

    private void step(int delta, a action) {
        int next = value + delta;
        if (next < MIN || next > MAX) {
            return;
        }
        value = next;
        refresh();
        if (listener != null) {
            listener.a(value, action);
        }
    }

    private void refresh() {
        valueView.setText(String.valueOf(value));
    }

    /** setActionEnabled: enables or disables the button for that action. */
    public void f(a action, boolean enabled) {
        if (action == a.INCREMENT) {
            incrementButton.setEnabled(enabled);
        } else if (action == a.DECREMENT) {
            decrementButton.setEnabled(enabled);
        }
    }

    /** Shows the value (clamped to the bounds) without telling the listener. */
    public void setValue(int value) {
        this.value = Math.max(MIN, Math.min(MAX, value));
        refresh();
    }

    public void setValueChangedListener(b listener) {
        this.listener = listener;
    }
}
