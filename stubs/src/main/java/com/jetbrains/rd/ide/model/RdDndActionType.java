// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** What a drop in the project view does with what it carries. */
public enum RdDndActionType {
  Copy, Move
}
