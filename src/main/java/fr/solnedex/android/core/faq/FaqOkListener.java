/*
 * Click listener for the FAQ OK button that dismisses the FaqFragment it was built with.
 */
package fr.solnedex.android.core.faq;

import android.view.View;

class FaqOkListener implements View.OnClickListener
{
    final FaqFragment fragment;

    FaqOkListener(FaqFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
