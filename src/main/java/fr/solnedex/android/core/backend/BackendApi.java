/*
 * Declares the backend operations the app depends on: registering to obtain a User, saving
 * insoles, walkers, sessions and blocks, each returning a long backend id, querying and
 * downloading binary versions, and holding the current User. Failures surface as BackendException
 * carrying a numeric code.
 */
package fr.solnedex.android.core.backend;

import fr.solnedex.android.core.backend.exceptions.BackendException;
import fr.solnedex.android.core.greendao.Block;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.utils.Version;

/**
 * Generic interface for all the backend connected calls
 *
 * All implementations should define the following exceptions :
 *
 * 1001 : JSON Serialization
 * 1002 : JSON Deserialization
 *
 */
public interface BackendApi {

    User registerDiabetic() throws BackendException;

    long saveInsole(Insole insole) throws BackendException;

    long saveWalker(Walker walker) throws BackendException;

    long saveSession(Session session) throws BackendException;

    long saveBlock(Block block) throws BackendException;

    User getUser();

    Version getLatestBinary(Version version) throws BackendException;

    int getLatestBinaryVersion() throws BackendException;

    byte[] getBinaryVersion(Version oldVersion, Version newVersion) throws BackendException;

    /**
     * The side argument picks the variant; HttpBackend maps 1 to the left binary and any other
     * value to the right one.
     */
    byte[] getBinaryForSide(int version, int side) throws BackendException;

    void setUser(User user);
}
