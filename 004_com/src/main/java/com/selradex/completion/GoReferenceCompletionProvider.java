package com.selradex.completion;

import com.selradex.intentions.expressions.structLiteral.GoFillStructInfo;
import com.selradex.psi.*;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReference;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The names a reference expression at the caret may take. Without a qualifier: what the enclosing blocks, statements
 * and functions declare before the caret, innermost first, then the package-level declarations of the file and of the
 * other files of its package, then the imports by the name they are used under, then the predeclared names; an inner
 * declaration hides an outer one of the same name. With a qualifier: the exported package-level declarations of an
 * imported package, or the fields and methods of the qualifier's type (of what it points to, of its embedded fields)
 * that the place can use. Where a type is expected, only the names of types; where an element of a struct literal
 * starts, first the fields not yet given.
 */
public class GoReferenceCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    GoReferenceExpressionBase expression = PsiTreeUtil.getParentOfType(parameters.getPosition(), GoReferenceExpressionBase.class);
    if (expression == null) return;
    GoQualifier qualifier = expression.getQualifier();
    Map<String, GoNamedElement> variants = new LinkedHashMap<>();
    if (qualifier == null) {
      collectUnsetFields(expression, variants);
      collectUnqualified(expression, variants);
    }
    else {
      collectQualified(qualifier, expression, variants);
    }
    // where a type is expected only types, type parameters and the packages that qualify types are offered
    boolean forTypes = expression instanceof GoTypeReferenceExpression;
    for (Map.Entry<String, GoNamedElement> e : variants.entrySet()) {
      GoNamedElement element = e.getValue();
      if (forTypes && !(element instanceof GoTypeSpec || element instanceof GoTypeParamDefinition || element instanceof GoImportSpec)) continue;
      LookupElement lookup = forTypes && element instanceof GoTypeSpec spec
                             ? GoCompletionUtil.createTypeLookupElement(spec, new GoLookupElementOptions().setLookupString(e.getKey()))
                             : createLookupElement(element, e.getKey());
      if (lookup != null) result.addElement(lookup);
    }
  }

  /** The index expression the expression (through parentheses) is the base of, as for {@code f} in {@code f[int]}. */
  @Nullable
  public static GoIndexOrSliceExpr unwrapParentIndexOrSliceExpr(@NotNull GoExpression e) {
    PsiElement child = e;
    PsiElement parent = e.getParent();
    while (parent instanceof GoParenthesesExpr) {
      child = parent;
      parent = parent.getParent();
    }
    return parent instanceof GoIndexOrSliceExpr index && index.getExpression() == child ? index : null;
  }

  /** Whether the expression names a generic function or type: one declared with type parameters. */
  public static boolean isResolvedToElementWithTypeParameters(@NotNull GoExpression e) {
    GoExpression unwrapped = e.unwrapParentheses();
    PsiElement target = unwrapped instanceof GoReferenceExpression reference ? reference.resolve() : null;
    if (target instanceof GoTypeParametersOwner owner && owner.getTypeParameters() != null) return true;
    return target instanceof GoSignatureOwner owner && owner.getSignature() != null && owner.getSignature().getTypeParameters() != null;
  }

  /** Whether the expression stands in the brackets after a generic function or type, as {@code int} in {@code f[int]}. */
  public static boolean isTypeArgument(@NotNull GoExpression e) {
    if (!(e.getParent() instanceof GoIndexOrSliceExpr index)) return false;
    GoExpression base = index.getExpression();
    return base != null && base != e && isResolvedToElementWithTypeParameters(base);
  }

  @Nullable
  private static LookupElement createLookupElement(@NotNull GoNamedElement element, @NotNull String name) {
    GoLookupElementOptions options = new GoLookupElementOptions().setLookupString(name);
    if (element instanceof GoImportSpec spec) return GoCompletionUtil.createPackageLookupElement(name, spec.getPath(), spec, false);
    if (element instanceof GoTypeSpec spec) return GoCompletionUtil.createTypedExpressionLookupElement(spec, options);
    if (element instanceof GoLabelDefinition label) return GoCompletionUtil.createLabelLookupElement(label, name, 0);
    if (element instanceof GoFieldDefinition field) return GoCompletionUtil.createFieldLookupElement(field, options);
    if (element instanceof GoSignatureOwner) return GoCompletionUtil.createFunctionOrMethodLookupElement(element, options);
    return GoCompletionUtil.createVariableLikeLookupElement(element, options);
  }

  private static void add(@NotNull Map<String, GoNamedElement> into, @Nullable GoNamedElement element, @Nullable String name) {
    if (element == null || name == null || name.isEmpty() || "_".equals(name)) return;
    into.putIfAbsent(name, element);
  }

  private static void add(@NotNull Map<String, GoNamedElement> into, @Nullable GoNamedElement element) {
    if (element != null) add(into, element, element.getName());
  }

  /** Adds the member where the place can use it: an exported one, or any of the place's own package. */
  private static void addVisible(@NotNull Map<String, GoNamedElement> into, @Nullable GoNamedElement member, @NotNull PsiElement place) {
    if (member != null && !GoPsiUtil.isUnexportedAndFromOtherPackage(member, place.getContainingFile())) add(into, member);
  }

  private static void collectUnqualified(@NotNull PsiElement place, @NotNull Map<String, GoNamedElement> into) {
    PsiElement child = place;
    for (PsiElement scope = place.getParent(); scope != null && !(scope instanceof PsiFile); child = scope, scope = scope.getParent()) {
      List<GoNamedElement> declared = new ArrayList<>();
      collectInScope(scope, child, declared);
      // within one scope the later declaration hides the earlier one
      for (int i = declared.size() - 1; i >= 0; i--) add(into, declared.get(i));
    }
    if (!(place.getContainingFile() instanceof GoFile file)) return;
    collectTopLevel(file, false, into);
    PsiFile original = file.getOriginalFile();
    PsiDirectory directory = original.getContainingDirectory();
    if (directory != null && file.getPackageName() != null) {
      for (PsiFile other : directory.getFiles()) {
        if (other instanceof GoFile otherGo && other != original && file.getPackageName().equals(otherGo.getPackageName())) {
          collectTopLevel(otherGo, false, into);
        }
      }
    }
    for (GoImportSpec spec : file.getImports()) add(into, spec, spec.getLocalPackageName());
    // the predeclared names, as the builtin package of the SDK declares them; its capitalized names (Type, IntegerType …)
    // only stand for "any type" in its documentation
    PsiDirectory builtin = GoPsiImplUtil.resolveImportDirectory("builtin", place);
    if (builtin != null) {
      Map<String, GoNamedElement> predeclared = new LinkedHashMap<>();
      for (PsiFile builtinFile : builtin.getFiles()) {
        if (builtinFile instanceof GoFile goFile && GoPsiImplUtil.isBuiltinFile(goFile)) collectTopLevel(goFile, false, predeclared);
      }
      predeclared.forEach((name, element) -> {
        if (!GoPsiImplUtil.isPublicName(name)) add(into, element, name);
      });
    }
  }

  /** Where a key may start in a struct literal ("Point{X: 1, |}"), the fields it does not set yet that the place can use. */
  private static void collectUnsetFields(@NotNull GoReferenceExpressionBase place, @NotNull Map<String, GoNamedElement> into) {
    if (!(place.getParent() instanceof GoValue value) || !(value.getParent() instanceof GoElement element) || element.getKey() != null) return;
    GoFillStructInfo info = GoFillStructInfo.get(place, true, false, true);
    if (info == null) return;
    for (GoNamedElement field : info.getStructType().getFieldDefinitions()) {
      if (!field.isBlank() && !info.getFilledFields().containsKey(field)) addVisible(into, field, place);
    }
  }

  /** What the scope declares before the child, as resolving sees it, and the labels of its statements there too. */
  private static void collectInScope(@NotNull PsiElement scope, @NotNull PsiElement child, @NotNull List<GoNamedElement> into) {
    if (scope instanceof GoBlock || scope instanceof GoCaseClause || scope instanceof GoCommClause) {
      for (PsiElement e = scope.getFirstChild(); e != null && e != child; e = e.getNextSibling()) {
        if (e instanceof GoLabeledStatement labeled) into.add(labeled.getLabelDefinition());
      }
    }
    GoReference.collectInScope(scope, child, into);
  }

  private static void collectTopLevel(@NotNull GoFile file, boolean exportedOnly, @NotNull Map<String, GoNamedElement> into) {
    for (GoNamedElement element : GoPsiUtil.getTopLevelDeclarations(file)) {
      if (!exportedOnly || GoPsiImplUtil.isPublicName(element.getName())) add(into, element);
    }
  }

  private static void collectQualified(@NotNull GoQualifier qualifier, @NotNull PsiElement place, @NotNull Map<String, GoNamedElement> into) {
    PsiElement qualifierTarget = qualifier instanceof GoResolvable resolvable ? resolvable.resolve() : null;
    if (qualifierTarget instanceof GoImportSpec spec) {
      for (GoFile goFile : GoReference.packageFiles(spec)) collectTopLevel(goFile, true, into);
      return;
    }
    GoPackage aPackage = GoPackageUtil.unwrapGoPackage(qualifierTarget);
    if (aPackage != null) {
      for (GoFile goFile : GoReference.packageFiles(List.of(aPackage), place)) collectTopLevel(goFile, true, into);
      return;
    }
    GoType type = null;
    if (qualifier instanceof GoType) type = (GoType)qualifier;
    else if (qualifierTarget instanceof GoTypeSpec spec) type = spec.getSpecType();
    else if (qualifier instanceof GoExpression expression) type = expression.getGoType(null);
    if (type != null) collectMembers(type, place, into, new HashSet<>());
  }

  /** The fields and methods of the type, then those its embedded fields and interfaces bring; of a type parameter, its constraint's. */
  private static void collectMembers(@NotNull GoType type, @NotNull PsiElement context, @NotNull Map<String, GoNamedElement> into,
                                     @NotNull Set<GoTypeSpec> visited) {
    GoType base = GoPsiImplUtil.unwrapGoParType(type);
    GoTypeParameter parameter = GoTypeUtil.getTypeParameter(base, context);
    if (parameter != null) {
      if (parameter.getConstraintType() != null) collectMembers(parameter.getConstraintType(), context, into, visited);
      return;
    }
    if (base instanceof GoPointerType pointer && pointer.getType() != null) base = GoPsiImplUtil.unwrapGoParType(pointer.getType());
    if (base == null) return;
    GoTypeSpec spec = GoTypeUtil.findTypeSpec(base, context);
    if (spec != null && !visited.add(spec)) return;
    GoType underlying = GoPsiImplUtil.unwrapGoParType(base.getUnderlyingType(context));
    if (underlying instanceof GoPointerType pointer && pointer.getType() != null) {
      underlying = GoPsiImplUtil.unwrapGoParType(pointer.getType().getUnderlyingType(context));
    }
    if (underlying instanceof GoStructType struct) {
      for (GoFieldDeclaration declaration : struct.getFieldDeclarationList()) {
        for (GoFieldDefinition field : declaration.getFieldDefinitionList()) addVisible(into, field, context);
        addVisible(into, declaration.getAnonymousFieldDefinition(), context);
      }
    }
    if (spec != null) {
      for (GoMethodDeclaration method : spec.getMethods()) addVisible(into, method, context);
    }
    if (underlying instanceof GoInterfaceType iface) {
      for (GoMethodSpec method : iface.getMethods()) addVisible(into, method, context);
      for (GoTypeReferenceExpression embedded : iface.getBaseTypesReferences()) {
        if (embedded.resolve() instanceof GoTypeSpec embeddedSpec) collectMembers(embeddedSpec.getSpecType(), context, into, visited);
      }
    }
    if (underlying instanceof GoStructType struct) {
      for (GoFieldDeclaration declaration : struct.getFieldDeclarationList()) {
        GoAnonymousFieldDefinition embedded = declaration.getAnonymousFieldDefinition();
        GoType embeddedType = embedded != null ? embedded.getType() : null;
        if (embeddedType != null) collectMembers(embeddedType, context, into, visited);
      }
    }
  }
}
