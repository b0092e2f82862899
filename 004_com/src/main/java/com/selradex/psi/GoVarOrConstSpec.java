package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One line of a var or const declaration: names, an optional type and the values. */
public interface GoVarOrConstSpec<T extends GoVarOrConstDefinition> extends GoCompositeElement {
  @NotNull
  List<T> getDefinitionList();

  @NotNull
  List<GoExpression> getExpressionList();

  @Nullable
  GoType getType();

  /** The "=" before the values, if any. */
  @Nullable
  com.intellij.psi.PsiElement getAssign();

  /** The values assigned to the names. */
  @NotNull
  default List<GoExpression> getRightExpressionsList() {
    return getExpressionList();
  }

  /**
   * Deletes one of the spec's names with its value ("const a, b = 1, 2" less b is "const a = 1"); the last one takes
   * the spec along, and the spec the declaration, where it is the declaration's only one.
   */
  default void deleteDefinition(@NotNull GoVarOrConstDefinition definition) {
    if (this instanceof GoVarSpec varSpec && definition instanceof GoVarDefinition variable) {
      varSpec.deleteDefinition(variable);
      return;
    }
    List<T> definitions = getDefinitionList();
    int index = definitions.indexOf(definition);
    if (index < 0) return;
    if (definitions.size() == 1) {
      com.intellij.psi.PsiElement declaration = getParent();
      if (declaration instanceof GoVarOrConstDeclaration<?> parent && parent.getSpecList().size() == 1) declaration.delete();
      else delete();
      return;
    }
    List<GoExpression> values = getExpressionList();
    if (values.size() == definitions.size()) deleteListItem(values.get(index));
    deleteListItem(definition);
  }

  /** Deletes an item of a comma-separated list with the comma that joins it to its neighbour. */
  private static void deleteListItem(@NotNull com.intellij.psi.PsiElement item) {
    com.intellij.psi.PsiElement next = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesAndCommentsForward(item);
    if (next != null && next.getNode().getElementType() == com.selradex.GoTypes.COMMA) {
      item.getParent().deleteChildRange(item, next);
      return;
    }
    com.intellij.psi.PsiElement prev = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesAndCommentsBackward(item);
    if (prev != null && prev.getNode().getElementType() == com.selradex.GoTypes.COMMA) item.getParent().deleteChildRange(prev, item);
    else item.delete();
  }
}
