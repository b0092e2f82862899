// Stand-in for the host platform: only what this project calls.
package org.jetbrains.builtInWebServer;

import com.intellij.ide.browsers.OpenInBrowserRequest;
import org.jetbrains.annotations.NotNull;

/** Gives the address of a file on the built-in web server, for the files it can handle. */
public abstract class BuiltInWebBrowserUrlProvider {
  public boolean canHandleElement(@NotNull OpenInBrowserRequest request) {
    return false;
  }
}
