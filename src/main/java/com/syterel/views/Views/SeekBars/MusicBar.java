package com.syterel.views.Views.SeekBars;

import android.content.Context;
import android.util.AttributeSet;

import app.widgets.PlaybackBar;

/**
 * The song progress bar of the player pages (the name the layouts use for a PlaybackBar).
 */
public class MusicBar extends PlaybackBar {

    public MusicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
