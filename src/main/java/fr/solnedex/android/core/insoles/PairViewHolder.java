/*
 * Holds the four child views of an insole pair row. InsolePairAdapter keeps it in the row view's
 * tag and fills it through bindViews. A null view leaves the fields as they were.
 */
package fr.solnedex.android.core.insoles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.solnedex.android.core.ViewIds;

class PairViewHolder {
    TextView nameView;
    TextView sizeView;
    ImageView leftIcon;
    ImageView rightIcon;

    void bindViews(View view) {
        if (view != null) {
            nameView = (TextView) view.findViewById(ViewIds.item_pair_name);
            sizeView = (TextView) view.findViewById(ViewIds.item_size);
            leftIcon = (ImageView) view.findViewById(ViewIds.item_side_left);
            rightIcon = (ImageView) view.findViewById(ViewIds.item_side_right);
        }
    }
}
