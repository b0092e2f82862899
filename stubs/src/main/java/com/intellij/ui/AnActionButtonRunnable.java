// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

/** What a toolbar button of a list does. */
public interface AnActionButtonRunnable {
  void run(AnActionButton button);
}
