/*
 * Horizontal progress dialog for one firmware update run over one or more insoles. It opens
 * indeterminate, showing the joined insole names as being connected to, until setBlockCount
 * switches it to counting blocks.
 */
package fr.solnedex.android.core.update;

import android.app.ProgressDialog;
import android.content.Context;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.greendao.Insole;

/**
 * Progress of a firmware update: connecting to the insoles, then the blocks sent.
 */
public class UpdateProgressDialog extends ProgressDialog {

    private final String names;

    public UpdateProgressDialog(Context context, Insole... insoles) {
        super(context);
        StringBuilder builder = new StringBuilder();
        for (Insole insole : insoles) {
            // Joins the names with ", ", so insoles named A and B give "A, B".
            builder.append(builder.length() == 0 ? "" : ", ").append(insole.getName());
        }
        names = builder.toString();
        setTitle(StringResourceIds.firmware_progress_title);
        setMessage(context.getString(StringResourceIds.firmware_progress_connecting, names));
        setProgressStyle(STYLE_HORIZONTAL);
        setIndeterminate(true);
    }

    /** The transfer starts: the bar counts the blocks sent. */
    void setBlockCount(int count) {
        setMessage(getContext().getString(StringResourceIds.firmware_progress_updating, names));
        setIndeterminate(false);
        setMax(count);
        setProgress(0);
    }
}
