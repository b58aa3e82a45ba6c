/*
 * Callback that receives each insole decoded from a scanned NFC tag.
 */
package fr.solnedex.android.core.nfc;

import fr.solnedex.android.core.greendao.Insole;

public interface NfcListener {
    void onInsoleRead(Insole insole);
}
