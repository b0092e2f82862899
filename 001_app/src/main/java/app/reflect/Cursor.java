package app.reflect;

/**
 * A position in a sequence of elements that can move both ways; it is valid while it stands on an element.
 */
public interface Cursor {
  boolean isValid();

  Object currentElement();

  void next();

  void prev();

  void toFirst();

  void toLast();
}
