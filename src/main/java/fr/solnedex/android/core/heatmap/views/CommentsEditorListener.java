/*
 * Hides the soft keyboard when the comments field reports the Done action or IME_NULL, the action
 * id that comes with an Enter key. Returning true consumes those events, and any other action
 * returns false so the default handling runs.
 */
package fr.solnedex.android.core.heatmap.views;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class CommentsEditorListener implements TextView.OnEditorActionListener
{
    final DynamicSessionView view;

    CommentsEditorListener(DynamicSessionView view)
    {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (EditorInfo.IME_ACTION_DONE == actionId || actionId == EditorInfo.IME_NULL)
        {
            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            handled = true;
        }
        return handled;
    }
}
