// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** An ancestor listener that does nothing unless overridden. */
public abstract class AncestorListenerAdapter implements AncestorListener {
  @Override public void ancestorAdded(AncestorEvent event) { }

  @Override public void ancestorRemoved(AncestorEvent event) { }

  @Override public void ancestorMoved(AncestorEvent event) { }
}
