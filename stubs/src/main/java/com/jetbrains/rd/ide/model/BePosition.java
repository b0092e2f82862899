// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** Where a balloon stands against its point. */
public enum BePosition {
  Below, Above, AtLeft, AtRight
}
