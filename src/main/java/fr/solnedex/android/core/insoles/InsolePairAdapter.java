/*
 * List adapter that groups scanned insoles into rows, one row per left/right pair with the same
 * size and model name. Scanned insoles arrive through addInsole, which either fills the empty side
 * of a matching row or appends a new row and re-sorts the list. getView then draws each row from
 * its filled side, with a tinted icon for every present side and a faded icon for a missing one.
 * getInsole lets callers map a tapped row and side back to the insole, with side 1 meaning left
 * and any other value meaning right.
 */
package fr.solnedex.android.core.insoles;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import fr.solnedex.android.core.ColorResources;
import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InsolePairAdapter extends BaseAdapter {

    /**
     * Rows in display order. Every change goes through addInsole, which re-sorts after appending.
     */
    private List<InsoleItem> entries = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Tint for the icon of a side that holds an insole. transparentColor marks an empty side.
     */
    private int themeColor;
    private int transparentColor;

    public InsolePairAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        themeColor = ContextCompat.getColor(context, ColorResources.theme_color);
        transparentColor =
                ContextCompat.getColor(context, ColorResources.theme_color_transparent);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    public Object getItem(int position) {
        return entries.get(position);
    }

    /**
     * Side 1 returns the left slot and any other value the right slot. The result is null when
     * that side of the row is empty.
     */
    public Insole getInsole(int position, int side) {
        return (side == 1) ? entries.get(position).leftInsole : entries.get(position).rightInsole;
    }

    /**
     * Add an insole to the current list of results.
     *
     * @param insole the insole to add
     * @return true if insole was added, false otherwise
     */
    public boolean addInsole(Insole insole) {
        // Rows whose size and model name equal the new insole's. A size and model can span several
        // rows when more than one insole of the same side is found.
        List<InsoleItem> matchingItems = new ArrayList<>();
        // Collect entries with the same size and model
        int size = insole.getSize();
        int side = insole.getSide();
        String modelName = InsoleFactory.getModelName(insole);
        for (InsoleItem entry : entries) {
            if (size == entry.size && modelName.equals(entry.displayName)) {
                matchingItems.add(entry);
            }
        }
        // Check if insole was already found
        if (!matchingItems.isEmpty()) {
            // First pass rejects duplicates. If any matching row already holds this address on the
            // same side, nothing changes and false is returned.
            for (InsoleItem item : matchingItems) {
                if (side == 1) {
                    if (item.leftInsole != null
                            && item.leftInsole.getAddress().equals(insole.getAddress())) {
                        return false;
                    }
                } else {
                    if (item.rightInsole != null
                            && item.rightInsole.getAddress().equals(insole.getAddress())) {
                        return false;
                    }
                }
            }
            // Second pass fills the first matching row whose slot for this side is empty. Example:
            // a row of size 42 holds only a left insole, and a right insole of size 42 and the
            // same model arrives, so it lands in that row's right slot.
            for (InsoleItem item : matchingItems) {
                if (insole.getSide() == 1) {
                    if (item.leftInsole == null) {
                        item.leftInsole = insole;
                        return true;
                    }
                } else {
                    if (item.rightInsole == null) {
                        item.rightInsole = insole;
                        return true;
                    }
                }
            }
        }
        // If no matching entry or L/R pair in matching entries,
        // add the whole entry
        entries.add(new InsoleItem(insole));
        // The sort uses InsoleItem's natural order, so positions of existing rows can shift after
        // any new row.
        Collections.sort(entries);
        return true;
    }

    public boolean addInsoles(List<Insole> insoles) {
        boolean changed = false;
        if (insoles != null) {
            for (Insole insole : insoles) {
                // addInsole sits before the || so that it runs for every insole even after changed
                // is true. The result is true if at least one insole was added. A null list adds
                // nothing.
                changed = addInsole(insole) || changed;
            }
        }
        return changed;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns a view prepared to be displayed.
     */
    public View getView(int position, View view, ViewGroup parent) {
        PairViewHolder holder;
        // If view is empty, create all items and tag view
        if (view == null) {
            // The holder is stored in the view's tag, so a recycled view returns the same holder
            // in the else branch.
            view = inflater.inflate(LayoutIds.item_insole_pair, null);
            holder = new PairViewHolder();
            view.setTag(holder);
        } else {
            // If view already exists, get views from tag
            holder = (PairViewHolder) view.getTag();
        }
        holder.bindViews(view);
        // Set left and right info
        InsoleItem item = entries.get(position);
        // Name and size come from the left insole when present, otherwise from the right one.
        if (item.leftInsole == null) {
            // The regex strips a trailing side marker and digits from the name, so "PadL-3" is
            // shown as "Pad".
            holder.nameView.setText(item.rightInsole.getName()
                    .replaceFirst("[LR]-[0-9]*$", ""));
            holder.sizeView.setText(String.valueOf(item.rightInsole.getSize()));
            holder.leftIcon.setColorFilter(transparentColor);
            holder.leftIcon.setContentDescription(null);
        } else {
            holder.nameView.setText(item.leftInsole.getName()
                    .replaceFirst("[LR]-[0-9]*$", ""));
            holder.sizeView.setText(String.valueOf(item.leftInsole.getSize()));
            holder.leftIcon.setColorFilter(themeColor);
            holder.leftIcon.setContentDescription(item.leftInsole.getName());
        }
        if (item.rightInsole == null) {
            holder.rightIcon.setColorFilter(transparentColor);
            holder.rightIcon.setContentDescription(null);
        } else {
            holder.rightIcon.setColorFilter(themeColor);
            holder.rightIcon.setContentDescription(item.rightInsole.getName());
        }
        return view;
    }
}
