package app.reflect;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A list that is filled at its end and emptied from its end.
 */
public class ObjectList {
  private final Deque<Object> items = new ArrayDeque<>();

  public void append(Object item) {
    items.addLast(item);
  }

  /** Removes and returns the last item. */
  public Object pop() {
    return items.removeLast();
  }

  public boolean isEmpty() {
    return items.isEmpty();
  }

  public int size() {
    return items.size();
  }
}
