/*
 * Keeps a write's listeners and calls each one, in the order added, whenever
 * WriteContext.fireWritten reports an item.
 */
package G.K.g.a;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of one GraphML write.
 */
public class OutputEvents {
  private final List<WriteListener> listeners = new ArrayList<>();

  public void addListener(WriteListener listener) {
    listeners.add(listener);
  }

  public void removeListener(WriteListener listener) {
    listeners.remove(listener);
  }

  void fireWritten(WriteContext context, Object item) {
    // A copy is iterated, so listeners added or removed during a call take effect from the next
    // item.
    for (WriteListener listener : new ArrayList<>(listeners)) {
      listener.written(context, item);
    }
  }
}
