package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a name in an expression. An unqualified name resolves lexically: to the
 * declarations of the enclosing blocks and statements that come before it, the parameters,
 * results, receiver and type parameters of the enclosing functions, then the package-level
 * declarations of this file and of the other files of its package in the same directory, and last
 * the imports by the name they are used under. Qualified names ("x.f", "pkg.F") need the types and
 * the package index, and are left unresolved here.
 */
public class GoReference extends PsiPolyVariantReferenceBase<GoReferenceExpressionBase> {
  private GoReference(@NotNull GoReferenceExpressionBase element) {
    super(element, TextRange.from(element.getIdentifier().getStartOffsetInParent(), element.getIdentifier().getTextLength()));
  }

  @NotNull
  public static GoReference create(@NotNull GoReferenceExpressionBase element) {
    return new GoReference(element);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    if (myElement.getQualifier() != null) return ResolveResult.EMPTY_ARRAY;
    PsiElement target = resolveUnqualified(myElement, myElement.getIdentifier().getText());
    return target == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new PsiElementResolveResult(target)};
  }

  @Override
  public Object @NotNull [] getVariants() {
    return new Object[0];
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    myElement.getIdentifier().replace(GoElementFactory.createIdentifierFromText(myElement.getProject(), newElementName));
    return myElement;
  }

  @Nullable
  static PsiElement resolveUnqualified(@NotNull PsiElement place, @NotNull String name) {
    if ("_".equals(name)) return null;
    PsiElement child = place;
    for (PsiElement scope = place.getParent(); scope != null && !(scope instanceof PsiFile); child = scope, scope = scope.getParent()) {
      PsiElement found = findInScope(scope, child, name);
      if (found != null) return found;
    }
    PsiFile file = place.getContainingFile();
    if (!(file instanceof GoFile goFile)) return null;
    PsiElement found = findTopLevel(goFile, name);
    if (found != null) return found;
    PsiDirectory directory = goFile.getOriginalFile().getContainingDirectory();
    if (directory != null && goFile.getPackageName() != null) {
      for (PsiFile other : directory.getFiles()) {
        if (other instanceof GoFile otherGo && other != goFile.getOriginalFile() && goFile.getPackageName().equals(otherGo.getPackageName())) {
          found = findTopLevel(otherGo, name);
          if (found != null) return found;
        }
      }
    }
    for (GoImportSpec spec : goFile.getImports()) {
      if (name.equals(spec.getLocalPackageName())) return spec;
    }
    return null;
  }

  /** The declaration of the name in the scope, among what the scope declares before the child. */
  @Nullable
  private static PsiElement findInScope(@NotNull PsiElement scope, @NotNull PsiElement child, @NotNull String name) {
    List<GoNamedElement> candidates = new ArrayList<>();
    if (scope instanceof GoBlock || scope instanceof GoCaseClause || scope instanceof GoCommClause) {
      // statements before the one holding the place; a label may be declared anywhere in the block
      for (PsiElement e = scope.getFirstChild(); e != null && e != child; e = e.getNextSibling()) collectStatementDeclarations(e, candidates);
    }
    if (scope instanceof GoIfStatement || scope instanceof GoSwitchStatement || scope instanceof GoForStatement) {
      for (PsiElement e = scope.getFirstChild(); e != null && e != child; e = e.getNextSibling()) collectStatementDeclarations(e, candidates);
    }
    if (scope instanceof GoTypeCaseClause) {
      GoTypeSwitchGuard guard = ((GoTypeSwitchStatement)scope.getParent()).getTypeSwitchGuard();
      if (guard.getVarDefinition() != null) candidates.add(guard.getVarDefinition());
    }
    if (scope instanceof GoFunctionLit || scope instanceof GoFunctionOrMethodDeclaration) {
      if (scope instanceof GoMethodDeclaration method && method.getReceiver() != null) candidates.add(method.getReceiver());
      for (GoParamDefinition definition : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(scope, GoParamDefinition.class)) {
        if (definition.getParent().getParent().getParent() instanceof GoSignature
            || definition.getParent().getParent().getParent() instanceof GoResult) {
          candidates.add(definition);
        }
      }
    }
    if (scope instanceof GoTypeParametersOwner || scope instanceof GoSignature) {
      candidates.addAll(com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(scope, GoTypeParamDefinition.class));
    }
    PsiElement found = null;
    for (GoNamedElement candidate : candidates) {
      // the last declaration before the place wins: "x := 1; x := x" redeclares in an inner scope only
      if (name.equals(candidate.getName())) found = candidate;
    }
    return found;
  }

  private static void collectStatementDeclarations(@NotNull PsiElement statement, @NotNull List<GoNamedElement> into) {
    if (statement instanceof GoSimpleStatement simple && simple.getShortVarDeclaration() != null) {
      into.addAll(simple.getShortVarDeclaration().getVarDefinitionList());
    }
    else if (statement instanceof GoForClause clause) {
      for (PsiElement e = clause.getFirstChild(); e != null; e = e.getNextSibling()) collectStatementDeclarations(e, into);
    }
    else if (statement instanceof GoCommCase commCase && commCase.getRecvStatement() != null) {
      into.addAll(commCase.getRecvStatement().getVarDefinitionList());
    }
    else if (statement instanceof GoVarSpec spec) {
      into.addAll(spec.getVarDefinitionList());
    }
    else if (statement instanceof GoStatement wrapper) {
      if (wrapper.getVarDeclaration() != null) {
        for (GoVarSpec spec : wrapper.getVarDeclaration().getVarSpecList()) into.addAll(spec.getVarDefinitionList());
      }
      if (wrapper.getConstDeclaration() != null) {
        for (GoConstSpec spec : wrapper.getConstDeclaration().getConstSpecList()) into.addAll(spec.getConstDefinitionList());
      }
      if (wrapper.getTypeDeclaration() != null) into.addAll(wrapper.getTypeDeclaration().getTypeSpecList());
    }
  }

  @Nullable
  private static PsiElement findTopLevel(@NotNull GoFile file, @NotNull String name) {
    for (GoFunctionDeclaration function : file.getFunctions()) if (name.equals(function.getName())) return function;
    for (GoTypeSpec type : file.getTypes()) if (name.equals(type.getName())) return type;
    for (GoVarDefinition variable : file.getVars()) if (name.equals(variable.getName())) return variable;
    for (GoConstDefinition constant : file.getConstants()) if (name.equals(constant.getName())) return constant;
    return null;
  }
}
