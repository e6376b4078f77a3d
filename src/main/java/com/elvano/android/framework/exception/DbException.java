/*
 * Checked exception that only wraps an underlying database failure as its cause.
 */
package com.elvano.android.framework.exception;

public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
