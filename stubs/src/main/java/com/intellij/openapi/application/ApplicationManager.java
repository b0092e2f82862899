// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import com.intellij.idea.ComponentContainer;

public final class ApplicationManager {
  private ApplicationManager() { }

  /** The one application of this run, created on first use. */
  public static Application getApplication() { return ComponentContainer.application(); }

  public static void setApplication(Application application, com.intellij.openapi.Disposable parent) { }
}
