// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A structure view shown as the tree of a model. */
public abstract class TreeBasedStructureViewBuilder implements StructureViewBuilder {
  public abstract @NotNull StructureViewModel createStructureViewModel(@Nullable Editor editor);

  public boolean isRootNodeShown() {
    return true;
  }
}
