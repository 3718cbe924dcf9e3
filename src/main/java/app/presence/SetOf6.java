/*
 * Builds an unmodifiable six-element set, rejecting null or repeated elements through
 * ImmutableSets.
 */
package app.presence;

import java.util.Set;

public abstract class SetOf6 {
  public static Set of(Object one, Object two, Object three, Object four, Object five, Object six) {
    return ImmutableSets.of(new Object[]{one, two, three, four, five, six});
  }
}
