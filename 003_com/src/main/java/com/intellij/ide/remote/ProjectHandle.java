package com.intellij.ide.remote;

/** The licensing entry point of the running product; the callers reach its members through their own calls. */
public interface ProjectHandle {
  /** The entry point registered as an application service; null where none is. */
  static ProjectHandle getInstance() {
    return com.intellij.openapi.application.ApplicationManager.getApplication().getService(ProjectHandle.class);
  }
}
