/*
 * Turns a short variable declaration such as `x := v` into a `var` declaration. Both isAvailable
 * and invoke locate the definition and its declaration through findDefinitionAndDeclaration.
 * Multi-value declarations are rebuilt whole from text. Otherwise the chosen definition and its
 * matching value go to moveDefinitionBefore with a `var d = v` formatter.
 */
package com.selradex.intentions;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoConvertToVarDeclarationIntention extends GoBaseIntentionAction {
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return GoBundle.message("go.intention.convert.to.var.declaration.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    Pair<GoVarDefinition, GoShortVarDeclaration> pair = findDefinitionAndDeclaration(element);
    if (pair == null) return false;

    GoVarDefinition value = pair.first;
    GoShortVarDeclaration decl = pair.second;

    if (!GoConvertToShortVarDeclarationIntention.isInBlock(decl)) return false;
    // Definitions and expressions line up by position: in `a, b := 1, 2` with the caret on b,
    // index is 1 and the value found is `2`. indexOf gives -1 when the definition is not in the
    // list.
    int index = decl.getDefinitionList().indexOf(value);
    // Without a value at that position, the single-definition rewrite has nothing to move, so the
    // intention is then only offered when the multi-value path applies.
    return GoPsiUtil.getByIndex(decl.getExpressionList(), index) != null || GoConvertToShortVarDeclarationIntention.isMultiValue(decl);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    Pair<GoVarDefinition, GoShortVarDeclaration> pair = findDefinitionAndDeclaration(element);
    if (pair == null) return;

    GoVarDefinition definition = pair.first;
    GoShortVarDeclaration shortDeclaration = pair.second;
    // The pair from splitSiblings supplies the left and right text, joined with " = " and parsed
    // as a var declaration. The replacement is reformatted after it enters the tree.
    if (GoConvertToShortVarDeclarationIntention.isMultiValue(shortDeclaration)) {
      PsiElement varAssign = shortDeclaration.getVarAssign();
      Pair<String, String> p = GoConvertToShortVarDeclarationIntention.splitSiblings(varAssign);
      String text = p.first + " = " + p.second;
      GoVarDeclaration newDeclaration = GoElementFactory.createVarDeclaration(project, text);
      GoFormatterUtil.reformat(shortDeclaration.replace(newDeclaration));
    }
    else {
      int i = shortDeclaration != null ? shortDeclaration.getDefinitionList().indexOf(definition) : -1;
      GoExpression value = shortDeclaration != null ? GoPsiUtil.getByIndex(shortDeclaration.getExpressionList(), i) : null;
      PsiElement outerDeclaration = shortDeclaration != null ? shortDeclaration.getParent() : null;
      PsiElement parent = outerDeclaration != null ? outerDeclaration.getParent() : null;

      // The move works relative to outerDeclaration, so the declaration needs a grandparent. With
      // no value or no grandparent the intention does nothing.
      if (value == null || parent == null) return;
      // The lambda renders the moved pair, so for `x := 5` it produces `var x = 5`.
      GoConvertToShortVarDeclarationIntention.moveDefinitionBefore(editor, shortDeclaration, definition, value, outerDeclaration, (d, v) -> "var " + d + " = " + v);
    }
  }

  @Nullable
  private static Pair<GoVarDefinition, GoShortVarDeclaration> findDefinitionAndDeclaration(@NotNull PsiElement e) {
    GoVarDefinition varDefinition = PsiTreeUtil.getParentOfType(e, GoVarDefinition.class);
    if (varDefinition != null) {
      // With the caret on a definition name, any enclosing short declaration qualifies, whatever
      // its number of definitions.
      GoShortVarDeclaration decl = PsiTreeUtil.getParentOfType(varDefinition, GoShortVarDeclaration.class);
      return decl != null ? Pair.pair(varDefinition, decl) : null;
    }

    // The search stops at the nearest function literal. If that comes first, tryCast yields null,
    // so a caret inside a func literal body does not match a declaration outside it.
    PsiElement parent = PsiTreeUtil.getParentOfType(e, GoShortVarDeclaration.class, GoFunctionLit.class);
    GoShortVarDeclaration decl = ObjectUtils.tryCast(parent, GoShortVarDeclaration.class);
    if (decl == null) return null;

    List<GoVarDefinition> definitions = decl.getDefinitionList();
    // Without a specific definition the target is ambiguous. Only a single-definition or
    // multi-value declaration is accepted, paired with its first definition.
    return (definitions.size() == 1 || GoConvertToShortVarDeclarationIntention.isMultiValue(decl)) ? Pair.pair(definitions.get(0), decl) : null;
  }

}
