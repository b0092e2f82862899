// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;

/** A progress indicator that keeps what is set on it. */
public class ProgressIndicatorBase implements ProgressIndicator {
  /**
   * These fields only keep what is set; there is no start or stop here that resets them for a new
   * run, as the platform's indicator does.
   */
  private volatile boolean myCanceled;
  private volatile String myText;
  private volatile double myFraction;
  private volatile boolean myIndeterminate = true;
  private final ModalityState myModalityState;

  public ProgressIndicatorBase() { this(ModalityState.defaultModalityState()); }

  protected ProgressIndicatorBase(ModalityState modalityState) { myModalityState = modalityState; }

  @Override public void cancel() { myCanceled = true; }

  @Override public boolean isCanceled() { return myCanceled; }

  @Override public void checkCanceled() { if (myCanceled) throw new ProcessCanceledException(); }

  @Override public void setText(String text) { myText = text; }

  @Override public String getText() { return myText; }

  @Override public void setFraction(double fraction) { myFraction = fraction; }

  @Override public double getFraction() { return myFraction; }

  @Override public void setIndeterminate(boolean indeterminate) { myIndeterminate = indeterminate; }

  @Override public boolean isIndeterminate() { return myIndeterminate; }

  @Override public ModalityState getModalityState() { return myModalityState; }
}
