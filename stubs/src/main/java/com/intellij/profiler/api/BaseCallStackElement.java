// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;

/** A frame of a call stack. */
public abstract class BaseCallStackElement {
  public abstract String fullName();

  public boolean isNavigatable() {
    return false;
  }

  public NavigatablePsiElement[] calcNavigatables(Project project) {
    return NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
  }

  @Override
  public String toString() {
    return fullName();
  }
}
