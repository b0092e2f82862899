package app.canvas;

import app.reflect.Cursor;
import app.reflect.GraphListener;
import app.reflect.ListCursor;
import core.reflect.HierarchyNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph as the canvas shows it: its view data plus the view (Realizer) that currently paints it
 * and the root it shows.
 */
public class ViewNode extends G.view.ViewNode {
  private final List<Graph2DSelectionListener> selectionListeners = new ArrayList<>();
  private final List<Object> views = new ArrayList<>();
  private final Map<HierarchyNode, VisualItem> items = new HashMap<>();
  private Realizer current;
  private Object root = this;

  /** The view that currently shows this graph; one is made on first request. */
  public Realizer getCurrent() {
    if (current == null) {
      current = new Realizer(this);
    }
    return current;
  }

  public void setCurrent(Realizer current) {
    this.current = current;
  }

  /** What the views show at top level: the graph itself unless a root was set. */
  public Object getRoot() {
    return root;
  }

  /** Sets the root and brings the current view up to date with it. */
  public void setRoot(Object root) {
    this.root = root;
    if (current != null) {
      current.refresh();
    }
  }

  public void addSelectionListener(Graph2DSelectionListener listener) {
    selectionListeners.add(listener);
  }

  public void removeSelectionListener(Graph2DSelectionListener listener) {
    selectionListeners.remove(listener);
  }

  /** Selects or deselects the node or edge, telling the selection listeners when that changes it. */
  @Override
  public void setSelected(Object item, boolean select) {
    if (isSelected(item) == select) return;
    super.setSelected(item, select);
    for (Graph2DSelectionListener listener : new ArrayList<>(selectionListeners)) {
      listener.onGraph2DSelectionEvent(new ModelEvent(this, item));
    }
  }

  /** Runs onChange after each change of the graph's nodes and edges; returns the registration. */
  public Object register(Runnable onChange) {
    GraphListener listener = event -> onChange.run();
    addGraphListener(listener);
    return listener;
  }

  public void unregister(Object registration) {
    removeGraphListener((GraphListener)registration);
  }

  /** Records a component that shows this graph. */
  public void addView(Object view) {
    if (!views.contains(view)) views.add(view);
  }

  public void removeView(Object view) {
    views.remove(view);
  }

  public List<Object> getViews() {
    return new ArrayList<>(views);
  }

  /** A cursor on the graph's first element (node). */
  public Cursor elements() {
    return new ListCursor(getNodes());
  }

  /** The visual item of a node, made on first request. */
  public VisualItem getVisualItem(Object element) {
    return items.computeIfAbsent((HierarchyNode)element, node -> new NodeItem(this, node));
  }
}
