package com.selverel.nails.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that FinalizeView extends; FinalizeView sets no text and draws its own.
 */
public class AutoResizeTextView extends TextView {

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
