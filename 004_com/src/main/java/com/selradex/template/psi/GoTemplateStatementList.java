package com.selradex.template.psi;

import com.intellij.psi.PsiElement;

/**
 * The statements of a template or of a block between its actions: template data, comments, actions
 * and nested blocks, all evaluated with the same dot.
 */
public interface GoTemplateStatementList extends PsiElement {
}
