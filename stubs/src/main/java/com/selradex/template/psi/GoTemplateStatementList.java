// Stand-in for the host platform: only what this project calls.
// The Go template language comes with the host's Go template plug-in.
package com.selradex.template.psi;

import com.intellij.psi.PsiElement;

/** The statements of a Go template block. */
public interface GoTemplateStatementList extends PsiElement {
}
