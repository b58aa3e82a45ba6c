/*
 * Checked exception that carries an integer code beside its message and optional cause; getCode
 * returns the code given when it was built.
 */
package fr.solnedex.android.core.backend.exceptions;

public class BackendException extends Exception {

    private int code;

    public BackendException(int code, String message) {
        super(message);
        this.code = code;
    }

    public BackendException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
