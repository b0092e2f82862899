// Stand-in for the host platform: only what this project calls.
package com.intellij.usages;

import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

/** Produces the usages a usage view shows. */
@FunctionalInterface
public interface UsageSearcher {
  void generate(@NotNull Processor<? super Usage> processor);
}
