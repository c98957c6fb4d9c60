/*
 * An AppCompatEditText used as the command prompt's input line that adds nothing of its own: both
 * constructors pass straight to the base class.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The command prompt's input line.
 */
public class CommandPromptEditText extends AppCompatEditText {

    public CommandPromptEditText(Context context) {
        super(context);
    }

    public CommandPromptEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
