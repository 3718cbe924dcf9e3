/* Stand-in for the Beldavia account-opening SDK (not served): 1 agree, 0 exit, 3 close. */
package com.beldavia.app.cfmmckh.common;

public interface ShowDialogCallback {
    void callback(int type);
}
