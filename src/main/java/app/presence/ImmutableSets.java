/*
 * Copies the array into a fresh HashSet sized to its length and returns a read-only view, so
 * callers cannot add or remove elements.
 */
package app.presence;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 构造不可变集合；元素为 null 或重复时抛异常。
 */
public abstract class ImmutableSets {
  public static Set of(Object[] values) {
    final Set result = new HashSet<>(values.length);
    for (Object value : values) {
      Objects.requireNonNull(value);
      if (!result.add(value)) throw new IllegalArgumentException("duplicate element: " + value);
    }
    return Collections.unmodifiableSet(result);
  }
}
