// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ui.DefaultTimeBar, the TimeBar the control layout names.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.concurrent.CopyOnWriteArraySet;

/** A TimeBar drawn as a SeekBar: progress is the position, secondary progress the buffered position, in ms. */
public class DefaultTimeBar extends SeekBar implements TimeBar, SeekBar.OnSeekBarChangeListener {

    private final CopyOnWriteArraySet<OnScrubListener> listeners = new CopyOnWriteArraySet<>();

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        // Clamped to the int range of SeekBar progress; ExoPlayer's bar keeps long positions.
        setProgress((int) Math.max(0, Math.min(position, Integer.MAX_VALUE)));
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        setSecondaryProgress((int) Math.max(0, Math.min(bufferedPosition, Integer.MAX_VALUE)));
    }

    @Override
    public void setDuration(long duration) {
        setMax((int) Math.max(0, Math.min(duration, Integer.MAX_VALUE)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        for (OnScrubListener listener : listeners) {
            listener.onScrubStart(this, getProgress());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            for (OnScrubListener listener : listeners) {
                listener.onScrubMove(this, progress);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (OnScrubListener listener : listeners) {
            // canceled is always false here; ExoPlayer's bar passes true when the touch is
            // canceled.
            listener.onScrubStop(this, getProgress(), false);
        }
    }
}
