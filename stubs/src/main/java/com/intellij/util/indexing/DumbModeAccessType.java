// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

/** Index data is always complete here (indexes are computed on request), so these run the code at once. */
public enum DumbModeAccessType {
  RELIABLE_DATA_ONLY,
  RAW_INDEX_DATA_ACCEPTABLE;

  public void ignoreDumbMode(@NotNull Runnable runnable) {
    runnable.run();
  }

  public <T, E extends Throwable> T ignoreDumbMode(@NotNull ThrowableComputable<T, E> computable) throws E {
    return computable.compute();
  }
}
