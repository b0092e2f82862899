// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm.impl;

import java.net.URL;

/** Gives the background image of the IDE's dialogs, one for dark and one for light themes. */
public abstract class DialogBackgroundImageProviderBase {
  public abstract URL getImageUrl(boolean isDark);
}
