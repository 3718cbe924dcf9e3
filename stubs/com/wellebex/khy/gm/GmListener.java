/* Stand-in for the GM (national crypto) SDK (not served): result of a request by its id. */
package com.wellebex.khy.gm;

import java.util.Map;

public interface GmListener {
    void handleResult(int reqid, Map<String, Object> resultMap);
}
