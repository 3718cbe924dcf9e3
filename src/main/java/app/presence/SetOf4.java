/*
 * Builds an unmodifiable four-element set; null or repeated elements throw.
 */
package app.presence;

import java.util.Set;

public abstract class SetOf4 {
  public static Set of(Object one, Object two, Object three, Object four) {
    return ImmutableSets.of(new Object[]{one, two, three, four});
  }
}
