package com.selradex.inspections.buildTag;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The nodes of a //go:build expression: a tag, a negation, a parenthesized expression, an AND or OR chain. */
public final class GoBuildElementType extends IElementType {
  public static final GoBuildElementType TAG = new GoBuildElementType("TAG_ELEMENT");
  public static final GoBuildElementType NOT = new GoBuildElementType("NOT_ELEMENT");
  public static final GoBuildElementType PAR = new GoBuildElementType("PAR_ELEMENT");
  public static final GoBuildElementType AND = new GoBuildElementType("AND_ELEMENT");
  public static final GoBuildElementType OR = new GoBuildElementType("OR_ELEMENT");

  private GoBuildElementType(@NonNls @NotNull String debugName) {
    super(debugName, GoBuildLanguage.INSTANCE);
  }
}
