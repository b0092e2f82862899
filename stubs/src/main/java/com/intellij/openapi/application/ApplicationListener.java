// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

/** Told about the application's write actions. */
public interface ApplicationListener {
  /** A write action has just taken the write lock; [action] is what runs it. */
  default void writeActionStarted(Object action) { }
}
