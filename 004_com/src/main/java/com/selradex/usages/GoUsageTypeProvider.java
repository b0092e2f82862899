/*
 * Sorts Go find-usages hits into named categories such as call, import or struct initialization.
 * getUsageType first drops any element that is not a GoCompositeElement and then takes one of two
 * paths. For type-reference expressions it tests the parent and grandparent first, then the
 * nearest enclosing declaration-like ancestor. For other elements it checks for an enclosing
 * import, then for conversion, type argument, call, or a bare function reference. The first
 * matching check decides the category, and null is returned when none matches.
 */
package com.selradex.usages;

import com.selradex.completion.GoReferenceCompletionProvider;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.usages.impl.rules.UsageTypeProvider;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoUsageTypeProvider implements UsageTypeProvider {
  /**
   * Each category label is produced from GoBundle inside a lambda rather than computed when the
   * constant is created.
   */
  public static final UsageType RETURN_TYPE =
    new UsageType(() -> GoBundle.message("go.usage.type.return.type"));
  public static final UsageType PARAMETER_DECLARATION =
    new UsageType(() -> GoBundle.message("go.usage.type.parameter.declaration"));
  public static final UsageType TYPE_PARAMETER_DECLARATION =
    new UsageType(() -> GoBundle.message("go.usage.type.type.parameter.declaration"));
  public static final UsageType STRUCT_INITIALIZATION =
    new UsageType(() -> GoBundle.message("go.usage.type.struct.initialization"));
  public static final UsageType IMPORT =
    new UsageType(() -> GoBundle.message("go.usage.type.import"));
  public static final UsageType FIELD =
    new UsageType(() -> GoBundle.message("go.usage.type.field.declaration"));
  public static final UsageType VAR =
    new UsageType(() -> GoBundle.message("go.usage.type.variable.declaration"));
  public static final UsageType CONST =
    new UsageType(() -> GoBundle.message("go.usage.type.const.declaration"));
  public static final UsageType RECEIVER =
    new UsageType(() -> GoBundle.message("go.usage.type.receiver"));
  public static final UsageType TYPE_ASSERTION =
    new UsageType(() -> GoBundle.message("go.usage.type.type.assertion"));
  public static final UsageType TYPE_ALIAS =
    new UsageType(() -> GoBundle.message("go.usage.type.type.alias"));
  public static final UsageType TYPE_CONVERSION =
    new UsageType(() -> GoBundle.message("go.usage.type.type.conversion"));
  public static final UsageType CALL =
    new UsageType(() -> GoBundle.message("go.usage.type.call"));
  public static final UsageType TYPE_INSTANTIATION =
    new UsageType(() -> GoBundle.message("go.usage.type.type.instantiation"));
  public static final UsageType TYPE_CONSTRAINT =
    new UsageType(() -> GoBundle.message("go.usage.type.type.constraint"));
  public static final UsageType FUNCTION_ARGUMENT =
    new UsageType(() -> GoBundle.message("go.usage.type.function.argument"));
  
  @Nullable
  @Override
  public UsageType getUsageType(@NotNull PsiElement e) {
    // Elements that are not GoCompositeElement instances always get null.
    if (!(e instanceof GoCompositeElement)) return null;
    if (e instanceof GoTypeReferenceExpression) {
      PsiElement parent = e.getParent();
      // This covers both `T{...}`, where the reference sits directly in the literal, and a
      // reference wrapped in a GoType node inside the literal. It runs before the grandparent
      // checks.
      if (parent instanceof GoCompositeLit || parent instanceof GoType && parent.getParent() instanceof GoCompositeLit) return STRUCT_INITIALIZATION;
      // grand is null when there is no parent; instanceof on null is false, so the checks below
      // simply fail instead of throwing.
      PsiElement grand = parent != null ? parent.getParent() : null;
      if (grand instanceof GoTypeAssertionExpr) return TYPE_ASSERTION;
      // A non-null assign token marks the `type A = B` alias form; a plain `type A B` falls
      // through to the later checks.
      if (grand instanceof GoSpecType && ((GoSpecType)grand).getAssign() != null) return TYPE_ALIAS;
      // skipParentsOfType climbs from grand past any pointer-type nodes, so a var spec reached
      // through pointer wrapping also counts as VAR. The const check below works the same way.
      if (grand instanceof GoVarSpec || PsiTreeUtil.skipParentsOfType(grand, GoPointerType.class) instanceof GoVarSpec) return VAR;
      if (grand instanceof GoConstSpec || PsiTreeUtil.skipParentsOfType(grand, GoPointerType.class) instanceof GoConstSpec) return CONST;
      // This search looks at any depth and runs before the ancestor lookup below. An enclosing
      // result section therefore takes priority over parameter, field or receiver ancestors.
      PsiElement result = PsiTreeUtil.getParentOfType(e, GoResult.class);
      if (result != null) return RETURN_TYPE;
      // When given several classes, getParentOfType returns the nearest ancestor of any of them,
      // so the innermost construct decides. For example, a type inside a struct field declaration
      // that is itself nested in a parameter type yields FIELD.
      PsiElement ancestor = PsiTreeUtil.getParentOfType(e, GoParameterDeclaration.class, GoConstraintElem.class, GoFieldDeclaration.class, GoReceiver.class, GoTypeArguments.class, GoBuiltinCallExpr.class);
      if (ancestor instanceof GoParameterDeclaration) return PARAMETER_DECLARATION;
      if (ancestor instanceof GoFieldDeclaration) return FIELD;
      if (ancestor instanceof GoReceiver) return RECEIVER;
      if (ancestor instanceof GoTypeArguments) return TYPE_INSTANTIATION;
      // A constraint element counts only under a type-parameter declaration or an interface type;
      // any other parent falls through to the later checks.
      if (ancestor instanceof GoConstraintElem) {
        if (ancestor.getParent() instanceof GoTypeParameterDeclaration) return TYPE_PARAMETER_DECLARATION;
        if (ancestor.getParent() instanceof GoInterfaceType)
          return TYPE_CONSTRAINT;
      }
      // Only a genuine builtin `make` or `new` qualifies; for example, T in `make([]T, n)` becomes
      // FUNCTION_ARGUMENT. Other builtins fall through and return null.
      if (ancestor instanceof GoBuiltinCallExpr builtinCallExpr && builtinCallExpr.isTrulyBuiltin()) {
        // unwrapParentheses lets a parenthesised callee such as `(make)` still match, and the null
        // check guards an empty unwrap.
        GoExpression functionName = builtinCallExpr.getExpression().unwrapParentheses();
        if (functionName != null && (functionName.textMatches("make") || functionName.textMatches("new"))) {
          return FUNCTION_ARGUMENT;
        }
      }
    }
    else {
      // Any element inside an import declaration is IMPORT, and this check runs before the
      // reference-specific checks.
      if (PsiTreeUtil.getParentOfType(e, GoImportDeclaration.class) != null) return IMPORT;
      if (e instanceof GoReferenceExpression) {
        // call is null unless the direct parent of the reference is a call expression.
        GoCallExpr call = ObjectUtils.tryCast(e.getParent(), GoCallExpr.class);
        // This check runs before the call check, so a conversion such as `T(x)` is labelled a
        // conversion rather than a call.
        if (GoPsiUtil.isConversionExpression(call)) return TYPE_CONVERSION;
        if (GoReferenceCompletionProvider.isTypeArgument((GoExpression)e)) return TYPE_INSTANTIATION;
        // A reference that is not a direct callee can still be a call when it heads a generic
        // instantiation, as decided by isGenericFunctionCall.
        if (call != null || isGenericFunctionCall((GoReferenceExpression)e)) return CALL;
        // A function-like target that is used but not called, for example passed as a value, is
        // reported as READ. Other references return null.
        if (((GoReferenceExpression)e).resolve() instanceof GoNamedSignatureOwner) return UsageType.READ;
      }
    }
    return null;
  }

  /**
   * Finds the index or slice expression around the reference; without one, the result is false.
   * With no index expressions, it is true only if that expression carries a type list. Otherwise
   * its first expression must resolve to an element that has type parameters.
   */
  private static boolean isGenericFunctionCall(@NotNull GoReferenceExpression e) {
    GoIndexOrSliceExpr goIndexOrSliceExpr = GoReferenceCompletionProvider.unwrapParentIndexOrSliceExpr(e);
    if (goIndexOrSliceExpr == null) return false;
    List<GoExpression> expressionList = goIndexOrSliceExpr.getExpressionList();
    if (expressionList.isEmpty()) return goIndexOrSliceExpr.getType() instanceof GoTypeList;
    GoExpression firstExpression = ContainerUtil.getFirstItem(expressionList);
    return firstExpression != null && GoReferenceCompletionProvider.isResolvedToElementWithTypeParameters(firstExpression);
  }
}
