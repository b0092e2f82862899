/*
 * Edits part of a module spec's text by re-parsing the whole spec with the new content spliced in
 * and replacing the old element.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoModuleSpecManipulator extends AbstractElementManipulator<VgoModuleSpec> {
  @Override
  @Nullable
  public VgoModuleSpec handleContentChange(@NotNull VgoModuleSpec moduleSpec,
                                           @NotNull TextRange range,
                                           String newContent) throws IncorrectOperationException {
    // The splice works on the spec's own text. For example, text "a/b v1.0.0" with range 0..3 and
    // new content "c/d" gives "c/d v1.0.0".
    String newModuleSpecText = range.replace(moduleSpec.getText(), newContent);
    VgoModuleSpec newModuleSpec = VgoElementFactory.createModuleSpec(moduleSpec.getProject(), newModuleSpecText);
    // If the factory cannot build a spec from the text, the original is returned unchanged.
    // Otherwise the inserted copy is returned.
    return (VgoModuleSpec)(newModuleSpec == null ? moduleSpec : moduleSpec.replace(newModuleSpec));
  }
}
