package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The nodes of a "+build" constraint: a tag, a negated tag, an AND (comma) or OR (space) list. */
public final class GoPlusBuildElementType extends IElementType {
  public static final GoPlusBuildElementType TAG = new GoPlusBuildElementType("TAG_ELEMENT");
  public static final GoPlusBuildElementType NOT = new GoPlusBuildElementType("NOT_ELEMENT");
  public static final GoPlusBuildElementType AND = new GoPlusBuildElementType("AND_ELEMENT");
  public static final GoPlusBuildElementType OR = new GoPlusBuildElementType("OR_ELEMENT");

  private GoPlusBuildElementType(@NonNls @NotNull String debugName) {
    super(debugName, GoPlusBuildLanguage.INSTANCE);
  }
}
