/*
 * Builds an unmodifiable three-element set; null or repeated elements throw.
 */
package app.presence;

import java.util.Set;

public abstract class SetOf3 {
  public static Set of(Object one, Object two, Object three) {
    return ImmutableSets.of(new Object[]{one, two, three});
  }
}
