package app.canvas;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the set of components in a container tree: a tracked container's children are tracked too,
 * as they are added and removed.
 */
public class ContainerTracker {
  private final Set<Component> tracked = new LinkedHashSet<>();
  private final ChildComponentListener listener = new ChildComponentListener(this);

  public void track(Component component) {
    if (!tracked.add(component)) return;
    if (component instanceof Container container) {
      container.addContainerListener(listener);
      for (Component child : container.getComponents()) track(child);
    }
  }

  public void untrack(Component component) {
    if (!tracked.remove(component)) return;
    if (component instanceof Container container) {
      container.removeContainerListener(listener);
      for (Component child : container.getComponents()) untrack(child);
    }
  }

  public Set<Component> getTracked() {
    return Set.copyOf(tracked);
  }
}
