/*
 * Behaves exactly as CardView. Its constructors only pass their arguments on, and the AttributeSet
 * one serves XML inflation, so the layout's card attributes still apply.
 */
package com.zenvevan.nightowl.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A card used as a clickable row or button in the schedule and about screens.
 */
public class NoPaddingCardView extends CardView {

    public NoPaddingCardView(Context context) {
        super(context);
    }

    public NoPaddingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
