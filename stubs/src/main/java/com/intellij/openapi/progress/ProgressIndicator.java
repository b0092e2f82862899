// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ModalityState;

/** The progress of one running task: its text, its fraction and whether it was cancelled. */
public interface ProgressIndicator {
  void cancel();

  boolean isCanceled();

  void checkCanceled();

  void setText(String text);

  String getText();

  void setFraction(double fraction);

  double getFraction();

  void setIndeterminate(boolean indeterminate);

  boolean isIndeterminate();

  ModalityState getModalityState();
}
