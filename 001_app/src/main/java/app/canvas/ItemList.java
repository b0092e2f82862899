package app.canvas;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * The entities shown for a view graph, kept in drawing order, sorted again after each change of
 * the graph.
 */
public class ItemList {
  private final List<Entity> items = new ArrayList<>();
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private ViewNode model;
  private Object registration;

  public ItemList() {
    changes.addPropertyChangeListener("model", new ModelChangeListener(this));
  }

  public void add(Entity item) {
    items.add(item);
    rebuild();
  }

  public List<Entity> getItems() {
    return List.copyOf(items);
  }

  public ViewNode getModel() {
    return model;
  }

  /** Shows the entities for another graph; the list follows that graph's changes from now on. */
  public void setModel(ViewNode model) {
    ViewNode old = this.model;
    this.model = model;
    changes.firePropertyChange("model", old, model);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }

  /** Sorts the entities into drawing order and follows the current graph's changes. */
  public void rebuild() {
    items.sort(new ComparatorByKey(this));
    if (registration == null && model != null) {
      registration = model.register(this::rebuild);
    }
  }

  static Object getRegistration(ItemList list) {
    return list.registration;
  }

  static void setRegistration(ItemList list, Object registration) {
    list.registration = registration;
  }
}
