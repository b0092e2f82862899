// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

/** Deletes what is selected where the action runs. */
public interface DeleteProvider {
  void deleteElement(DataContext dataContext);

  boolean canDeleteElement(DataContext dataContext);
}
