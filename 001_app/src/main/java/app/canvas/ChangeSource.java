package app.canvas;

import javax.swing.event.ChangeListener;

/**
 * Something that changes, tells its listeners, and says whether it is still being changed.
 */
public interface ChangeSource {
  boolean isAdjusting();

  void addChangeListener(ChangeListener listener);

  void removeChangeListener(ChangeListener listener);
}
