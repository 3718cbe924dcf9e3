/* Stand-in for the Beldavia account-opening SDK (not served): an HTTP reply or its failure. */
package com.beldavia.app.cfmmckh.common;

import java.util.Map;

public interface HttpCallback {
    void success(Map result);

    void fail(String message);
}
