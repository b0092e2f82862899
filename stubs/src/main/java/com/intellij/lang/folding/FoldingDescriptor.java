// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/** A region of a file that may be folded, with the text shown in its place. */
public class FoldingDescriptor {
  public static final FoldingDescriptor[] EMPTY_ARRAY = new FoldingDescriptor[0];

  private final ASTNode myElement;
  private final TextRange myRange;
  private final FoldingGroup myGroup;
  private final String myPlaceholderText;
  private final Boolean myCollapsedByDefault;
  private final Set<Object> myDependencies;

  public FoldingDescriptor(@NotNull ASTNode node, @NotNull TextRange range) {
    this(node, range, null, null, null, Set.of());
  }

  public FoldingDescriptor(@NotNull PsiElement element, @NotNull TextRange range) {
    this(element.getNode(), range);
  }

  public FoldingDescriptor(@NotNull ASTNode node, @NotNull TextRange range, @Nullable FoldingGroup group) {
    this(node, range, group, null, null, Set.of());
  }

  public FoldingDescriptor(@NotNull ASTNode node, @NotNull TextRange range, @Nullable FoldingGroup group, @NotNull String placeholderText) {
    this(node, range, group, placeholderText, null, Set.of());
  }

  public FoldingDescriptor(@NotNull ASTNode node, @NotNull TextRange range, @Nullable FoldingGroup group, @NotNull Set<Object> dependencies) {
    this(node, range, group, null, null, dependencies);
  }

  public FoldingDescriptor(@NotNull PsiElement element, int start, int end, @Nullable FoldingGroup group, @NotNull String placeholderText) {
    this(element.getNode(), new TextRange(start, end), group, placeholderText);
  }

  public FoldingDescriptor(@NotNull ASTNode node, @NotNull TextRange range, @Nullable FoldingGroup group, @Nullable String placeholderText,
                           @Nullable Boolean collapsedByDefault, @NotNull Set<Object> dependencies) {
    // No check is made on the range here, unlike the platform's descriptor, which asserts that the
    // range is not empty when assertions are enabled.
    myElement = node;
    myRange = range;
    myGroup = group;
    myPlaceholderText = placeholderText;
    myCollapsedByDefault = collapsedByDefault;
    myDependencies = dependencies;
  }

  public @NotNull ASTNode getElement() {
    return myElement;
  }

  public @NotNull TextRange getRange() {
    return myRange;
  }

  public @Nullable FoldingGroup getGroup() {
    return myGroup;
  }

  public @Nullable String getPlaceholderText() {
    return myPlaceholderText;
  }

  public @Nullable Boolean isCollapsedByDefault() {
    return myCollapsedByDefault;
  }

  public @NotNull Set<Object> getDependencies() {
    return myDependencies;
  }

  public boolean canBeRemovedWhenCollapsed() {
    return false;
  }

  @Override
  public String toString() {
    return myRange + " for " + myElement + (myPlaceholderText == null ? "" : " '" + myPlaceholderText + "'");
  }
}
