package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoVarSpec extends GoVarOrConstSpec<GoVarDefinition>, StubBasedPsiElement<GoVarSpecStub> {
  @NotNull
  List<GoVarDefinition> getVarDefinitionList();

  @NotNull
  List<GoExpression> getExpressionList();

  @Nullable
  GoType getType();

  @Nullable
  PsiElement getAssign();

  @NotNull List<GoVarDefinition> getDefinitionList();

  @NotNull List<GoExpression> getRightExpressionsList();

  /**
   * Deletes one of the spec's variables with its value ("var a, b = 1, 2" less b is "var a = 1"); the last one takes
   * the spec along, and the spec the declaration, where it is the declaration's only one.
   */
  default void deleteDefinition(@NotNull GoVarDefinition definition) {
    List<GoVarDefinition> definitions = getVarDefinitionList();
    int index = definitions.indexOf(definition);
    if (index < 0) return;
    if (definitions.size() == 1) {
      PsiElement declaration = getParent();
      if (declaration instanceof GoVarDeclaration var && var.getVarSpecList().size() == 1) declaration.delete();
      else delete();
      return;
    }
    List<GoExpression> values = getExpressionList();
    if (values.size() == definitions.size()) deleteListItem(values.get(index));
    deleteListItem(definition);
  }

  /** Deletes an item of a comma-separated list with the comma that joins it to its neighbour. */
  static void deleteListItem(@NotNull PsiElement item) {
    PsiElement next = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesAndCommentsForward(item);
    if (next != null && next.getNode().getElementType() == com.selradex.GoTypes.COMMA) {
      item.getParent().deleteChildRange(item, com.intellij.psi.util.PsiTreeUtil.skipWhitespacesForward(next) != null
                                              ? com.intellij.psi.util.PsiTreeUtil.skipWhitespacesForward(next).getPrevSibling() : next);
      return;
    }
    PsiElement prev = com.intellij.psi.util.PsiTreeUtil.skipWhitespacesAndCommentsBackward(item);
    if (prev != null && prev.getNode().getElementType() == com.selradex.GoTypes.COMMA) item.getParent().deleteChildRange(prev, item);
    else item.delete();
  }
}
