/* Stand-in for the EaseMob 2.x SDK's EaseMobException: thrown for a missing message attribute or when not logged in. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
