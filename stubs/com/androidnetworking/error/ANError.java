// Stand-in for Fast Android Networking's request error (com.androidnetworking).
package com.androidnetworking.error;

public final class ANError extends Exception {

    public ANError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
