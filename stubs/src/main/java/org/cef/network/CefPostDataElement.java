// Stand-in for the host platform: only what this project calls.
package org.cef.network;

/** One part of the body of a request. */
public abstract class CefPostDataElement {
  public abstract int getBytesCount();

  /** Copies up to [size] bytes into [bytes]; gives how many it copied. */
  public abstract int getBytes(int size, byte[] bytes);
}
