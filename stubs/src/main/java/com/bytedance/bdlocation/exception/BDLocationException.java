// Stand-in for the location SDK's exception (outside code, not served by a registry).
package com.bytedance.bdlocation.exception;

public class BDLocationException extends Exception {
    public BDLocationException(String message) {
        super(message);
    }
}
