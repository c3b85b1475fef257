// Stand-in for the Facebook SDK's session states (not the SDK).
package com.facebook;

public enum SessionState {
    CREATED, OPENED, CLOSED_LOGIN_FAILED
}
