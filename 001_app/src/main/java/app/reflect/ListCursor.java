/*
 * Walks a private copy of the given list with an index that starts at 0, so later changes to the
 * caller's list are not seen; moving past either end only makes isValid false, and on an empty
 * list toLast sets the index to -1.
 */
package app.reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursor over a copy of a list, starting on its first element.
 */
public final class ListCursor implements Cursor {
  private final List<?> elements;
  private int index;

  public ListCursor(List<?> elements) {
    this.elements = new ArrayList<>(elements);
  }

  @Override
  public boolean isValid() {
    return index >= 0 && index < elements.size();
  }

  @Override
  public Object currentElement() {
    // Call this only while isValid holds; otherwise the list's get throws
    // IndexOutOfBoundsException.
    return elements.get(index);
  }

  @Override
  public void next() {
    index++;
  }

  @Override
  public void prev() {
    index--;
  }

  @Override
  public void toFirst() {
    index = 0;
  }

  @Override
  public void toLast() {
    index = elements.size() - 1;
  }
}
