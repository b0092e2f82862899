// Stand-in for the host platform: only what this project calls.
package org.cef.callback;

/** Answers a query sent from a page. */
public interface CefQueryCallback {
  void success(String response);

  void failure(int errorCode, String errorMessage);
}
