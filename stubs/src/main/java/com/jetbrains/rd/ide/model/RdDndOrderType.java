// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** Where a drop goes, next to the node it is dropped on or into it. */
public enum RdDndOrderType {
  Before, Into, After
}
