// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** How a project view node takes drops: into it (and around it), or only around it, to reorder. */
public enum RdDndTargetType {
  Default, Reorder
}
