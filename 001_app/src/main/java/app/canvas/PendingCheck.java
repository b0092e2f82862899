package app.canvas;

/**
 * Steps through work that may have to wait: hasNext does what it can now and says whether
 * anything is left.
 */
public interface PendingCheck {
  boolean hasNext();
}
