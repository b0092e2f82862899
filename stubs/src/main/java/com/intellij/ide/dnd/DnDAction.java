// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.dnd;

/** What a drag does with what it carries. */
public enum DnDAction {
  ADD, COPY, MOVE, LINK
}
