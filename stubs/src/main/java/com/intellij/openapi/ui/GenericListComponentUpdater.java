// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import java.util.List;

/** Replaces the items of a list shown in a popup while it is open. */
public interface GenericListComponentUpdater<T> {
  void replaceModel(List<? extends T> data);
}
