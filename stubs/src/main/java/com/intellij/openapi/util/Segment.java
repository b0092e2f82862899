// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

public interface Segment {
  Segment[] EMPTY_ARRAY = new Segment[0];

  int getStartOffset();

  int getEndOffset();
}
