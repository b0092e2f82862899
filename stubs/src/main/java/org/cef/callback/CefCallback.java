// Stand-in for the host platform: only what this project calls.
package org.cef.callback;

/** Lets an asynchronous request go on, or cancels it. */
public interface CefCallback {
  void Continue();

  void cancel();
}
