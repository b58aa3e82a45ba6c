package fr.solnedex.android.core.insoles;

import android.content.DialogInterface;

import fr.solnedex.android.core.greendao.Insole;

class InsoleConfirmListener implements DialogInterface.OnClickListener {

    final Insole insole;
    final InsoleScanFragment fragment;

    InsoleConfirmListener(InsoleScanFragment fragment, Insole insole) {
        this.fragment = fragment;
        this.insole = insole;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Same add-then-save path as onInsoleFound, so an address already listed is not saved
        // twice. The empty-state views are not hidden here.
        if (fragment.adapter.addInsole(insole)) {
            fragment.adapter.notifyDataSetChanged();
            fragment.saveInsole(insole);
        }
    }
}
