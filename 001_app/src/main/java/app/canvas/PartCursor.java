package app.canvas;

/**
 * A position among parts. A new cursor stands on the first part; advanceToNext and retreatToPrevious go to the
 * first and the last part, moveLastTo and moveFirstTo one part forward and back.
 */
interface PartCursor {
  Object current();

  Part currentPart();

  void advanceToNext();

  void retreatToPrevious();

  void moveLastTo();

  void moveFirstTo();

  boolean hasCurrent();

  int size();
}
