/*
 * Adds the make-call completion provider for Go elements whose parent is a reference expression; a
 * null completion type applies it to every completion kind.
 */
package com.selradex.completion

import com.selradex.GoLanguage
import com.selradex.psi.GoReferenceExpression
import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.patterns.PlatformPatterns

class GoMakeCompletionContributor : CompletionContributor() {
  init {
    extend(
      null,
      PlatformPatterns.psiElement()
        .withLanguage(GoLanguage.INSTANCE)
        .withParent(PlatformPatterns.psiElement(GoReferenceExpression::class.java)),
      MakeSmartCompletionProvider()
    )
  }
}
