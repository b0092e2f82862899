// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.structureView;

/** Builds the structure view of a file. */
public interface StructureViewBuilder {
}
