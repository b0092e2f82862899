/*
 * Offers a fix that moves a directive comment above the package clause. It strips the line comment
 * prefix, inserts the remaining text as a new line comment before an anchor, and then deletes the
 * original comment along with the whitespace after it. The anchor is the topmost build tag comment
 * before the package clause, or the clause itself if there is none.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.inspections.GoBuildTagInspection
import com.selradex.psi.GoFile
import com.selradex.psi.GoPackageClause
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.codeInspection.util.IntentionName
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import kotlin.jvm.JvmStatic

class GoPlaceBeforePackageQuickFix(comment: PsiElement, @NlsSafe val directive: String)
  : LocalQuickFixAndIntentionActionOnPsiElement(comment) {
   companion object {
    @JvmStatic
    @IntentionName
    fun name(directive: String): String = GoBundle.message("go.fix.place.directive.before.package",
                                                           directive)
  }

  override fun getText(): String = name(directive)
  override fun getFamilyName(): String = name(directive)

  override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    val packageClause = getPackageClause(startElement) ?: return
    // For example, "// +build linux" becomes "+build linux" before it is reinserted.
    val comment = startElement.text.removePrefix("//").trim()
    GoPsiUtil.addLineCommentBefore(comment, findAnchor(packageClause))
    GoBuildTagInspection.deleteCommentAndNextWhitespace(startElement)
  }

  private fun getPackageClause(element: PsiElement): GoPackageClause? = (element.containingFile as? GoFile)?.getPackage()

  private fun findAnchor(pkg: GoPackageClause): PsiElement {
    // Walks every earlier sibling and overwrites this variable on each match, so the last match
    // found, which is the earliest in the file, wins.
    var firstPlusBuildCommentInFile: PsiElement? = null
    var prev = pkg.prevSibling
    while (prev != null) {
      if (GoBuildTagInspection.isBuildTagComment(prev)) firstPlusBuildCommentInFile = prev
      prev = prev.prevSibling
    }
    return firstPlusBuildCommentInFile ?: pkg
  }
}
