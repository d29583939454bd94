// Stand-in for the Criteo publisher SDK (not served by any registry here): the SDK could not start.
package com.criteo.publisher;

public class CriteoInitException extends Exception {
    public CriteoInitException(String message) {
        super(message);
    }
}
