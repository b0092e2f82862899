/*
 * Gives STATEMENT_LIST nodes their own PSI class, so the instanceof check in the type hint lookup
 * matches only those nodes.
 */
package com.selradex.template.psi.impl;

import com.selradex.template.psi.GoTemplateStatementList;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTemplateStatementListImpl extends ASTWrapperPsiElement implements GoTemplateStatementList {
  public GoTemplateStatementListImpl(@NotNull ASTNode node) {
    super(node);
  }
}
