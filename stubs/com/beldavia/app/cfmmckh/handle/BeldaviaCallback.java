/* Stand-in for the Beldavia account-opening SDK (not served): the screen's outcome, 0 when done. */
package com.beldavia.app.cfmmckh.handle;

public interface BeldaviaCallback {
    void beldaviaBack(int result, String message);
}
