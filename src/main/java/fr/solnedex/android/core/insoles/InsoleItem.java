/*
 * One row of the insole list, grouping a left and a right insole under a shared size and model
 * name. The constructor fills only the slot that matches the insole's side and leaves the other
 * null. equals compares size, name and each side's address, and compareTo orders items by size,
 * then by name.
 */
package fr.solnedex.android.core.insoles;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;

public class InsoleItem implements Comparable
{
    String displayName;

    int size;

    Insole leftInsole;

    Insole rightInsole;

    public InsoleItem(Insole insole)
    {
        this.size = insole.getSize();
        this.displayName = InsoleFactory.getModelName(insole);

        // Side 1 goes to the left slot, and any other value, such as 2, goes to the right.
        if(insole.getSide() == 1)
        {
            this.leftInsole = insole;
        }
        else
        {
            this.rightInsole = insole;
        }
    }

    @Override
    public boolean equals(Object other)
    {
        boolean equals = false;
        if(other != null && other instanceof InsoleItem)
        {
            InsoleItem otherItem = (InsoleItem)other;
            // Two sides match when both are null, or when both are set and this side's address is
            // non-null and equal to the other's.
            equals = otherItem.size == this.size
                    && otherItem.displayName.equals(this.displayName)
                && (this.leftInsole == null ? otherItem.leftInsole == null :
                    otherItem.leftInsole != null && this.leftInsole.getAddress() != null && this.leftInsole.getAddress().equals(otherItem.leftInsole.getAddress()))
                && (this.rightInsole == null ? otherItem.rightInsole == null :
                otherItem.rightInsole != null && this.rightInsole.getAddress() != null && this.rightInsole.getAddress().equals(otherItem.rightInsole.getAddress()));
        }

        return equals;
    }

    public int compareToItem(InsoleItem other) {
        if(this.size == other.size)
        {
            return this.displayName.compareTo(other.displayName);
        }
        else
        {
            // For example, sizes 38 and 40 give -2, so the smaller size sorts first. Equal sizes
            // fall back to name order.
            return this.size - other.size;
        }
    }

    @Override
    public int compareTo(Object other) {
        return this.compareToItem((InsoleItem)other);
    }
}
