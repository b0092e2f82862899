package G.K.g.a;

/**
 * Lookup key of a GraphML write: told about what could not be written.
 */
public interface m {
  void warn(String message);
}
