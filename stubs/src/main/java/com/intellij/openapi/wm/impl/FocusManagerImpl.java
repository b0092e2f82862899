// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.diagnostic.Logger;

public class FocusManagerImpl {
  /** The log of focus requests. */
  public static final Logger FOCUS_REQUESTS_LOG = Logger.getInstance("#Focus.Requests");
}
