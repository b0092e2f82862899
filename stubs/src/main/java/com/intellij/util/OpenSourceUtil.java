// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.Nullable;

/** Navigates to sources. */
public final class OpenSourceUtil {
  private OpenSourceUtil() { }

  public static void navigate(boolean requestFocus, Navigatable @Nullable ... navigatables) {
    if (navigatables == null) return;
    for (Navigatable navigatable : navigatables) {
      if (navigatable != null && navigatable.canNavigate()) navigatable.navigate(requestFocus);
    }
  }
}
