/*
 * TextureView for video that ignores transition visibility requests, so transitions do not hide or
 * show it.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoTextureView extends TextureView {
    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty body stops the superclass from applying the visibility.
     */
    @Override
    public void setTransitionVisibility(int visibility) {
        // Transition visibility changes are ignored.
    }
}
