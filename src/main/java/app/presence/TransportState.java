/*
 * Holds the last reported transport list plus a set of active flags that must be non-empty for a
 * list containing vpn to be reported.
 */
package app.presence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TransportState {
  public final Set<Object> activeFlags = new HashSet<>();
  public List<String> transports = Collections.singletonList("none");

  public void reset() {
    activeFlags.clear();
    transports = Collections.singletonList("none");
  }

  public List<String> getTransports() {
    if (transports.contains("vpn") && activeFlags.isEmpty()) {
      // 列表含 vpn 但已无活动标记时返回 none，不沿用旧状态。
      return Collections.singletonList("none");
    }
    // Returned and stored lists are copies, so callers cannot change the held list through them.
    return new ArrayList<>(transports);
  }

  public void setTransports(List<String> value) {
    transports = new ArrayList<>(value);
  }

  public void setFlag(Object flag, boolean active) {
    if (active) activeFlags.add(flag);
    else activeFlags.remove(flag);
  }
}
