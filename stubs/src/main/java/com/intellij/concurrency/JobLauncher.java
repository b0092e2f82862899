// Stand-in for the host platform: only what this project calls.
package com.intellij.concurrency;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.Processor;

import java.util.List;

/** Runs a processor over many items; here one after another, stopping at the first that returns false. */
public class JobLauncher {
  private static final JobLauncher INSTANCE = new JobLauncher();

  public static JobLauncher getInstance() { return INSTANCE; }

  public <T> boolean invokeConcurrentlyUnderProgress(List<? extends T> things, ProgressIndicator progress, Processor<? super T> thingProcessor) {
    for (T thing : things) {
      if (progress != null) progress.checkCanceled();
      if (!thingProcessor.process(thing)) return false;
    }
    return true;
  }
}
