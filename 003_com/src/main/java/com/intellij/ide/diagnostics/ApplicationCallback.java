package com.intellij.ide.diagnostics;

import com.intellij.openapi.application.Application;

/** Work that needs the application, run once it is ready. */
@FunctionalInterface
public interface ApplicationCallback {
  void run(Application application);
}
