package G.K.g.a;

/**
 * What a data handler may ask of the read or write it serves.
 */
public interface DataContext {
  Object lookup(Class type);

  Object getProperty(String name);
}
