/*
 * Keeps a read's listeners and calls each one, in the order added, whenever ReadContext.fireRead
 * reports an item.
 */
package G.K.g.input;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of one GraphML read.
 */
public class InputEvents {
  private final List<ReadListener> listeners = new ArrayList<>();

  public void addListener(ReadListener listener) {
    listeners.add(listener);
  }

  public void removeListener(ReadListener listener) {
    listeners.remove(listener);
  }

  void fireRead(ReadContext context, Object item) {
    // A copy is iterated, so listeners added or removed during a call take effect from the next
    // item.
    for (ReadListener listener : new ArrayList<>(listeners)) {
      listener.read(context, item);
    }
  }
}
