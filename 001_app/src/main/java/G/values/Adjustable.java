package G.values;

/**
 * A number that can be read and set.
 */
public interface Adjustable {
  void setValue(double value);

  double getValue();
}
