// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A progress indicator that cancels its state delegates when it is cancelled. */
public class AbstractProgressIndicatorExBase extends ProgressIndicatorBase implements ProgressIndicatorEx {
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<>();

  @Override
  public void addStateDelegate(@NotNull ProgressIndicatorEx delegate) {
    myDelegates.add(delegate);
    if (isCanceled()) delegate.cancel();
  }

  @Override
  public void cancel() {
    super.cancel();
    for (ProgressIndicatorEx delegate : myDelegates) delegate.cancel();
  }
}
