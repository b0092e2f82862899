package app.util;

/**
 * A read-only map from keys to values worked out by get; subclasses say how.
 */
public abstract class ValueMapAdapter {
  public abstract Object get(Object key);
}
