/*
 * Provides an EditText whose input connection turns soft-keyboard backspace and enter into
 * callbacks on a CustomTextWatcher. It also intercepts the back key while the keyboard is open to
 * reset shared layout state held in MainActivity's static fields. onCreateInputConnection wraps
 * the default connection in ZanyInputConnection, which reroutes single-character deletions through
 * sendKeyEvent so that one hook sees every delete.
 */
package com.zoho.assist.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.listenerImplementations.CustomTextWatcher;
import com.zoho.assist.listeners.DeleteAndEnterKeyListener;
import com.zoho.asissttechnician.assistutils.GeneralUtils;

public class DummyEdittext extends EditText {
    public DummyEdittext(Context context) {
        super(context);
    }

    public DummyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DummyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DummyEdittext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wrapping the connection is what routes IME delete and key traffic through the overrides
        // below; true marks the wrapper as mutable.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Runs before the IME consumes back. The event is acted on only on ACTION_DOWN, so a
        // single press resets the state once. Returning true stops the back press from reaching
        // the activity; otherwise false leaves normal handling in place.
        if (keyCode == KeyEvent.KEYCODE_BACK && MainActivity.keyboardOpen
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            GeneralUtils.hideKeyboard(getContext());
            MainActivity.keyboardOpen = false;
            // Hides the function key bar and undoes any upward shift of the surface, zeroing the
            // running total too so later shifts start from 0.
            MainActivity.functionsKeyBar.setVisibility(GONE);
            MainActivity.surface.setTranslationY(0);
            MainActivity.totalTranslation = 0;
            return true;
        }
        return false;
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Keyboards that delete by calling deleteSurroundingText(1, 0) instead of sending DEL
            // are turned into a DEL down/up pair here. The short-circuit && skips the up event if
            // the down event fails.
            if(beforeLength ==1 && afterLength==0)
                return (sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)))
                        && (sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)));
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // A new CustomTextWatcher is made for each event; the callbacks fire on ACTION_DOWN
            // only, giving one call per press.
            DeleteAndEnterKeyListener customTextWatcher=new CustomTextWatcher();
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_DEL)
               customTextWatcher.onDeleteKeyPressed();

           if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)
               customTextWatcher.onEnterKeyPressed();

            // The event still goes to the wrapped connection after the callbacks, so the text is
            // edited as usual.
            return super.sendKeyEvent(event);
        }
    }

}
