// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.paths;

import org.jetbrains.annotations.NotNull;

public final class GlobalPathReferenceProvider {
  private GlobalPathReferenceProvider() {
  }

  /** Whether the text is a URL a browser opens: http, https, ftp or file with something after the scheme. */
  public static boolean isWebReferenceUrl(@NotNull String url) {
    for (String prefix : new String[]{"http://", "https://", "ftp://", "file://"}) {
      if (url.startsWith(prefix) && url.length() > prefix.length()) return true;
    }
    return false;
  }
}
