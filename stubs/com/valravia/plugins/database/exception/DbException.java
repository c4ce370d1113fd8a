/* Stand-in for the DB plugin's checked exception: wraps a SQLite or mapping failure. */
package com.valravia.plugins.database.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
