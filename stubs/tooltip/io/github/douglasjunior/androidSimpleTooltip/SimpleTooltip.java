// Stand-in for Android-SimpleTooltip's io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip: a text bubble with an arrow, shown in a PopupWindow.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows its text next to the anchor view: above it, or below it for Gravity.BOTTOM. Without a
 * transparent overlay the rest of the window is dimmed. A touch on the bubble or the overlay
 * dismisses it.
 */
public class SimpleTooltip {
    private final Builder builder;
    private PopupWindow popup;
    private PopupWindow overlay;
    private boolean dismissed;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
    }

    /** Shows the tooltip once the anchor has been laid out. */
    public void show() {
        final Context context = builder.context;
        final View anchor = builder.anchorView;
        final float density = context.getResources().getDisplayMetrics().density;
        // Any gravity other than Gravity.BOTTOM puts the bubble above the anchor in this stub,
        // unlike the library, which can also place it at the start, end or center of the anchor.
        final boolean below = builder.gravity == Gravity.BOTTOM;

        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        int padding = Math.round(10 * density);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(builder.backgroundColor);
        bubble.setCornerRadius(6 * density);
        text.setBackground(bubble);

        float arrowWidth = 20 * density;
        float arrowHeight = 10 * density;
        Path path = new Path();
        path.moveTo(0, below ? arrowHeight : 0);
        path.lineTo(arrowWidth, below ? arrowHeight : 0);
        path.lineTo(arrowWidth / 2, below ? 0 : arrowHeight);
        path.close();
        ShapeDrawable arrowShape = new ShapeDrawable(new PathShape(path, arrowWidth, arrowHeight));
        arrowShape.getPaint().setColor(builder.arrowColor);
        View arrow = new View(context);
        arrow.setBackground(arrowShape);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(Math.round(arrowWidth), Math.round(arrowHeight));
        if (below) {
            content.addView(arrow, arrowParams);
            content.addView(text);
        } else {
            content.addView(text);
            content.addView(arrow, arrowParams);
        }
        content.setOnClickListener(v -> dismiss());

        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        if (builder.animated) {
            // Here animation only sets the dialog window animation style, while the library runs a
            // repeating animator that moves the bubble back and forth.
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        popup.setOnDismissListener(this::dismiss);

        anchor.post(() -> {
            if (dismissed || !anchor.isAttachedToWindow()) {
                return;
            }
            if (!builder.transparentOverlay) {
                View dim = new View(context);
                dim.setBackgroundColor(0x99000000);
                dim.setOnClickListener(v -> dismiss());
                overlay = new PopupWindow(dim, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                overlay.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, 0, 0);
            }
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
            int y = below ? location[1] + anchor.getHeight() : location[1] - content.getMeasuredHeight();
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        });
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** Hides the bubble and its overlay; a tooltip is shown only once. */
    public void dismiss() {
        dismissed = true;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (overlay != null && overlay.isShowing()) {
            overlay.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.DKGRAY;
        private int arrowColor = Color.DKGRAY;
        private boolean transparentOverlay = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Gravity.TOP puts the bubble above the anchor, Gravity.BOTTOM below it. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        /** False dims the rest of the window while the tooltip shows. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public SimpleTooltip build() {
            // This stub checks only the anchor; the library's build() also throws
            // IllegalArgumentException when the context is null.
            if (anchorView == null) {
                throw new IllegalArgumentException("Anchor view not specified.");
            }
            return new SimpleTooltip(this);
        }
    }
}
