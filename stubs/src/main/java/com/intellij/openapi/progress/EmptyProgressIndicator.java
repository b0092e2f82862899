// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;

/** A progress indicator that shows nothing; it is only cancelled when asked. */
public class EmptyProgressIndicator extends ProgressIndicatorBase {
  public EmptyProgressIndicator() { }

  public EmptyProgressIndicator(ModalityState modalityState) { super(modalityState); }
}
