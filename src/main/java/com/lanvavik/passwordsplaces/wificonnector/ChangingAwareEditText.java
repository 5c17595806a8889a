/*
 * An EditText that sets a flag on any text change; nothing here ever clears the flag.
 */
package com.lanvavik.passwordsplaces.wificonnector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChangingAwareEditText extends EditText {
    /**
     * This initializer runs after super() returns, so any text change made during the super
     * constructor is reset to false here.
     */
    private boolean mChanged = false;

    public ChangingAwareEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean getChanged() {
        return mChanged;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        mChanged = true;
    }
}
