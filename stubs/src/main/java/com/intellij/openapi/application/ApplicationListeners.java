// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The application listeners added so far; each leaves when its parent is disposed. */
final class ApplicationListeners {
  static final List<ApplicationListener> LISTENERS = new CopyOnWriteArrayList<>();

  private ApplicationListeners() { }

  static void add(ApplicationListener listener, Disposable parent) {
    LISTENERS.add(listener);
    Disposer.register(parent, () -> LISTENERS.remove(listener));
  }
}
