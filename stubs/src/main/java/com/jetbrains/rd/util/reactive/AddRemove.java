// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.reactive;

/** Whether an entry came into a map or left it. */
public enum AddRemove {
  Add, Remove
}
