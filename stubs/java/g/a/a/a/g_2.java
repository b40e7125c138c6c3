// Stand-in for the unserved library android-simple-tooltip (SimpleTooltip, called here as g.a.a.a.g_2): only the members this app calls.
package g.a.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A tooltip: a PopupWindow with a TextView placed beside an anchor view. */
public class g_2 {

    private final Context context;
    private final View anchor;
    private final CharSequence text;
    private final int gravity;
    private final boolean animated;
    private final boolean transparentOverlay;
    private final PopupWindow popup;
    private final TextView textView;

    private g_2(j_2 b) {
        context = b.context;
        anchor = b.anchor;
        text = b.text;
        gravity = b.gravity;
        animated = b.animated;
        transparentOverlay = b.transparentOverlay;

        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(8 * density);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6333333"));
        bg.setCornerRadius(4 * density);
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(pad, pad, pad, pad);
        textView.setBackground(bg);

        // This stub draws no arrow, unlike SimpleTooltip, which by default shows an arrow pointing
        // at the anchor.
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true); // dismiss on outside touch
        popup.setClippingEnabled(true);
    }

    /** show: places the tooltip beside the anchor (once the anchor is in a window). */
    public void P() {
        if (anchor.getWindowToken() != null) {
            showNow();
        } else {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (anchor.getWindowToken() != null) {
                        showNow();
                    }
                }
            });
        }
    }

    /** dismiss */
    public void M() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** isShowing */
    public boolean O() {
        return popup.isShowing();
    }

    private void showNow() {
        if (popup.isShowing()) {
            return;
        }
        View root = anchor.getRootView();
        int rootW = root.getWidth() > 0 ? root.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        textView.measure(View.MeasureSpec.makeMeasureSpec(rootW, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = textView.getMeasuredWidth();
        int h = textView.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int ax = loc[0], ay = loc[1], aw = anchor.getWidth(), ah = anchor.getHeight();

        int x = ax + (aw - w) / 2;
        int y = ay + (ah - h) / 2;
        int g = Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection());
        int horizontal = g & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = g & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.TOP) {
            y = ay - h;
        } else if (vertical == Gravity.BOTTOM) {
            y = ay + ah;
        } else if (horizontal == Gravity.LEFT) {
            x = ax - w;
        } else if (horizontal == Gravity.RIGHT) {
            x = ax + aw;
        }
        x = Math.max(0, Math.min(x, rootW - w));
        y = Math.max(0, y);

        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

        // A non-transparent overlay here dims the whole window, anchor included, unlike
        // SimpleTooltip, whose overlay leaves a highlighted hole around the anchor.
        if (!transparentOverlay) {
            dimBehind();
        }
        // Here animated is a single fade and slide in, unlike SimpleTooltip, where it makes the
        // tooltip bob toward the anchor for as long as it is shown.
        if (animated) {
            float shift = 8 * context.getResources().getDisplayMetrics().density;
            textView.setAlpha(0f);
            textView.setTranslationY(vertical == Gravity.TOP ? shift : vertical == Gravity.BOTTOM ? -shift : 0f);
            textView.animate().alpha(1f).translationY(0f).setDuration(250).start();
        }
    }

    private void dimBehind() {
        View container = popup.getContentView().getRootView();
        if (container.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.3f;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(container, p);
        }
    }

    /** The tooltip's Builder. */
    public static class j_2 {
        private final Context context;
        private View anchor;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean transparentOverlay = true;

        public j_2(Context context) {
            this.context = context;
        }

        /** anchorView */
        public j_2 F(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** animated */
        public j_2 G(boolean animated) {
            this.animated = animated;
            return this;
        }

        /** build */
        public g_2 H() {
            if (anchor == null) {
                throw new IllegalArgumentException("Anchor view not specified.");
            }
            return new g_2(this);
        }

        /** gravity (Gravity.TOP / BOTTOM / START / END ...) */
        public j_2 I(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** text, from a string resource */
        public j_2 J(int textRes) {
            this.text = context.getString(textRes);
            return this;
        }

        /** transparentOverlay: false dims what is behind the tooltip */
        public j_2 L(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }
    }
}
