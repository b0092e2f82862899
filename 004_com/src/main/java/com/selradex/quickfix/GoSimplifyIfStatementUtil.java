package com.selradex.quickfix;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks for moving the statements of an if statement's branch to another block: the names they declare must not be
 * declared there already, since Go allows no second declaration of a name in one block.
 */
public final class GoSimplifyIfStatementUtil {
  private GoSimplifyIfStatementUtil() {
  }

  /**
   * Whether the statements (the init statement and the branch of an if) can take the if's place in the block around
   * it: none of the names they declare is declared by the block's other statements, nor, in a function's body, by its
   * parameters and results.
   */
  public static boolean prepareToExtractToOuterBlock(@NotNull List<? extends GoStatement> statements) {
    if (statements.isEmpty()) return true;
    GoIfStatement ifStatement = PsiTreeUtil.getParentOfType(statements.get(0), GoIfStatement.class);
    if (ifStatement == null || !(ifStatement.getParent() instanceof GoBlock outer)) return false;
    Set<String> names = new HashSet<>();
    for (GoStatement statement : outer.getStatementList()) {
      if (statement != ifStatement) names.addAll(declaredNames(statement));
    }
    PsiElement owner = outer.getParent();
    if (owner instanceof GoFunctionOrMethodDeclaration || owner instanceof GoFunctionLit) {
      for (GoNamedElement parameter : PsiTreeUtil.findChildrenOfType(((GoSignatureOwner)owner).getSignature(), GoNamedElement.class)) {
        if (parameter.getName() != null) names.add(parameter.getName());
      }
    }
    for (GoStatement statement : statements) {
      for (String name : declaredNames(statement)) {
        if (names.contains(name)) return false;
      }
    }
    return true;
  }

  /** Whether the init statement of an if can go first in a block of the branch's statements: they declare none of its names again. */
  public static boolean prepareToEmbedIntoBlock(@NotNull GoStatement initStatement, @NotNull List<? extends GoStatement> blockStatements) {
    Set<String> names = declaredNames(initStatement);
    for (GoStatement statement : blockStatements) {
      for (String name : declaredNames(statement)) {
        if (names.contains(name)) return false;
      }
    }
    return true;
  }

  /** The names a statement declares in its block ("a" and "b" of "a, b := f()"; "_" left out). */
  private static @NotNull Set<String> declaredNames(@Nullable GoStatement statement) {
    Set<String> names = new HashSet<>();
    if (statement == null) return names;
    Collection<? extends GoNamedElement> declared = List.of();
    if (statement instanceof GoSimpleStatement simple && simple.getShortVarDeclaration() != null) {
      declared = simple.getShortVarDeclaration().getVarDefinitionList();
    }
    else if (statement.getVarDeclaration() != null) {
      declared = statement.getVarDeclaration().getVarSpecList().stream().flatMap(spec -> spec.getVarDefinitionList().stream()).toList();
    }
    else if (statement.getConstDeclaration() != null) {
      declared = statement.getConstDeclaration().getConstSpecList().stream().flatMap(spec -> spec.getConstDefinitionList().stream()).toList();
    }
    else if (statement.getTypeDeclaration() != null) {
      declared = statement.getTypeDeclaration().getTypeSpecList();
    }
    for (GoNamedElement element : declared) {
      String name = element.getName();
      if (name != null && !"_".equals(name)) names.add(name);
    }
    return names;
  }
}
