/*
 * Adds an explicit type to a var or const declaration that has none, taking the type from the
 * initializer. isAvailable accepts only plain specs whose initializers all have the same type,
 * with as many types as declared names. invoke then takes the first initializer's type and inserts
 * its text, adding any imports it needs, before the = sign. Range clauses, receive statements and
 * short variable declarations are never offered the action.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoSpecifyTypeIntention extends GoBaseIntentionAction {

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // Finds the nearest var/const spec or function literal. If a function literal is closer, the
    // cast below yields null, so a spec outside a closure is not offered from inside it.
    PsiElement parent = PsiTreeUtil.getParentOfType(element, GoVarOrConstSpec.class, GoFunctionLit.class);
    GoVarOrConstSpec<?> spec = ObjectUtils.tryCast(parent, GoVarOrConstSpec.class);
    if (spec != null && isUsualVarOrConst(spec) && spec.getType() == null) {
      List<GoExpression> expressions = spec.getExpressionList();
      // Only when every initializer has the same type can a single declared type cover all the
      // names.
      if (identicalTypes(spec, ContainerUtil.map(expressions, expression -> expression.getGoType(null)))) {
        return true;
      }
    }
    return false;
  }

  private static boolean isUsualVarOrConst(@NotNull GoVarOrConstSpec<?> spec) {
    return !(spec instanceof GoRangeClause) && !(spec instanceof GoRecvStatement) && !(spec instanceof GoShortVarDeclaration);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiElement parent = PsiTreeUtil.getParentOfType(element, GoVarOrConstSpec.class, GoFunctionLit.class);
    GoVarOrConstSpec<?> spec = ObjectUtils.tryCast(parent, GoVarOrConstSpec.class);
    if (spec == null) return;
    PsiElement assign = spec.getAssign();
    if (assign == null) return;
    List<GoExpression> expressions = spec.getExpressionList();
    GoExpression expression = ContainerUtil.getFirstItem(expressions);
    // The type of a multi-value expression is split into a list and its first element taken, so
    // var a, b = f() uses the first result type of f.
    GoType firstExpressionType = expression != null ? ContainerUtil.getFirstItem(GoTypeUtil.getListOfTypesFromTypeList(expression.getGoType(null))) : null;
    GoType type = GoTypeUtil.getDefaultType(firstExpressionType);
    // Nothing is inserted when no type can be found or when the type is a C type.
    if (type == null || GoTypeUtil.isCType(type, null)) return;
    GoFile containingFile = ObjectUtils.tryCast(spec.getContainingFile(), GoFile.class);
    // Any import the type text needs is added to the file. A null text aborts before any change.
    String typeText = GoRefactoringUtil.getTypeTextMakingImports(type, containingFile, true, true);
    if (typeText == null) return;

    GoType typeToSpecify = GoElementFactory.createType(project, typeText, null);
    // The type is placed before the = token, so var x = v becomes var x T = v.
    spec.addBefore(typeToSpecify, assign);
  }

  /**
   * An empty type list gives a null first type and returns false. A lone type list, such as the
   * results of a multi-value call, is expanded and checked again. For var a, b = f() where f
   * returns (int, int), the list expands to [int, int], two names match two types, and the result
   * is true. For var a, b = 1, "x", the two types differ and the result is false.
   */
  private static boolean identicalTypes(@NotNull GoVarOrConstSpec<?> o, @NotNull List<GoType> types) {
    GoType firstType = ContainerUtil.getFirstItem(types);
    if (types.size() == 1 && firstType instanceof GoTypeList) {
      return identicalTypes(o, GoTypeUtil.getListOfTypesFromTypeList(firstType));
    }
    return firstType != null && o.getDefinitionList().size() == types.size() &&
           ContainerUtil.and(ContainerUtil.subList(types, 1), type -> GoTypeUtil.identical(firstType, type, true, o));
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.specify.type.name");
  }
}
