/*
 * Adds nothing to ViewPager. Both constructors forward their arguments, and the one taking an
 * AttributeSet is the one used when the view is inflated from XML.
 */
package com.zenvevan.nightowl.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's page container.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
