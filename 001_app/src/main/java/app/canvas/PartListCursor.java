/*
 * Adapts a ListCursor over one item's parts to PartCursor, with the names crossed over:
 * advanceToNext and retreatToPrevious jump to the first and last part, moveLastTo and moveFirstTo
 * step forward and back.
 */
package app.canvas;

import app.reflect.ListCursor;

import java.util.List;

/**
 * A part cursor over the parts of one item: a list cursor under the part cursor's names.
 */
final class PartListCursor implements PartCursor {
  private final ListCursor cursor;
  /**
   * Taken from the list when the cursor is made.
   */
  private final int size;

  PartListCursor(List<Part> parts) {
    this.cursor = new ListCursor(parts);
    this.size = parts.size();
  }

  @Override
  public Object current() {
    return currentPart();
  }

  @Override
  public Part currentPart() {
    // Null once the cursor has stepped off either end of the list.
    return hasCurrent() ? (Part)cursor.currentElement() : null;
  }

  @Override
  public void advanceToNext() {
    cursor.toFirst();
  }

  @Override
  public void retreatToPrevious() {
    cursor.toLast();
  }

  @Override
  public void moveLastTo() {
    cursor.next();
  }

  @Override
  public void moveFirstTo() {
    cursor.prev();
  }

  @Override
  public boolean hasCurrent() {
    return cursor.isValid();
  }

  @Override
  public int size() {
    return size;
  }
}
