// Stand-in for the host platform: only what this project calls.
package org.cef.network;

import java.util.Vector;

/** The body of a request, in parts. */
public abstract class CefPostData {
  public abstract int getElementCount();

  public abstract void getElements(Vector<CefPostDataElement> elements);
}
