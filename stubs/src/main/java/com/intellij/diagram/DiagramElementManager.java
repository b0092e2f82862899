// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

import com.intellij.openapi.actionSystem.DataContext;

public interface DiagramElementManager<T> {
  /** The element a diagram is opened for, from where the user asks for it (the selected file, say), or null. */
  T findInDataContext(DataContext context);
}
