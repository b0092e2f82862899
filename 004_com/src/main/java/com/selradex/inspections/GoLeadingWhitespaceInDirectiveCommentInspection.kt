/*
 * Reports a line comment that starts its line and has whitespace between the // and a compiler
 * directive, and offers a fix that removes that gap. The visitor filters comments, then tries each
 * directive in GoConstants.COMPILER_FLAGS in order and stops at the first one that gets reported.
 * The check rejects a match that runs into more text, checks the arguments of line and export, and
 * requires the text before the directive to be whitespace only. The nested quick fix keeps the
 * corrected text built during the check and swaps it in for the comment.
 */
package com.selradex.inspections

import com.selradex.GoConstants
import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInsight.hints.InlayHintsUtils
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace

class GoLeadingWhitespaceInDirectiveCommentInspection: GoInspectionBase() {
    override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
        return object : GoVisitor() {
            override fun visitComment(comment: PsiComment) {
                super.visitComment(comment)
                val text = comment.text
                // Only // comments are checked, so block comments are skipped.
                if (!text.startsWith("//")) return
                // A comment that trails code on the same line is ignored.
                if (!InlayHintsUtils.isFirstInLine(comment)) return
                for (directive in GoConstants.COMPILER_FLAGS) {
                    // The loop stops after the first report, so one comment gets at most one
                    // problem even if several directive strings occur in it.
                    if (checkLeadingWhitespaceBeforeGoDirective(holder, comment, directive)) break
                }
            }
        }
    }

    private fun checkLeadingWhitespaceBeforeGoDirective(holder: GoProblemsHolder, comment: PsiComment, directive: String): Boolean {
        val commentText = comment.text

        // Only the first occurrence is checked; if the directive text appears again later, that
        // later one is never seen.
        val directiveIndex = commentText.indexOf(directive)
        if (directiveIndex == -1) return false

        // The directive must be followed by whitespace or end the comment
        if (directiveIndex + directive.length < commentText.length &&
            !commentText[directiveIndex + directive.length].isWhitespace()) return false

        // For "//  line a.go:10", directiveIndex is 4 and the single argument "a.go:10" has a
        // colon, so the check goes on.
        if (directive == "line" && !isLineDirectiveArgumentValid(comment, directiveIndex)) return false
        if (directive == "export" && !isExportDirectiveArgumentValid(comment, directiveIndex)) return false

        val commentStartLength = 2
        val beforeGoEmbed = commentText.substring(commentStartLength, directiveIndex)
        // An empty prefix means the directive already follows // with no gap, so there is nothing
        // to report.
        if (beforeGoEmbed.isEmpty() || !beforeGoEmbed.trim().isEmpty()) return false

        // The range is relative to the comment; in the line example it starts at offset 2 with
        // length 2 and covers the two spaces.
        val range = TextRange.from(commentStartLength, directiveIndex - commentStartLength)
        val whitespaceRange = range
        // The substring starts at directiveIndex, so the example becomes "//line a.go:10".
        val commentWithLeadingSpaceRemoved = "//" + commentText.substring(commentStartLength + (directiveIndex - commentStartLength))

        holder.registerProblem(
            comment, whitespaceRange,
            GoInspectionMessageWithI18n.message("go.inspection.problem.leading.whitespace.in.directive.comment"),
            RemoveLeadingWhitespaceBeforeGoEmbed(comment, commentWithLeadingSpaceRemoved)
        )
        // Returning true tells the caller to stop trying further directives.
        return true
    }

    private fun isLineDirectiveArgumentValid(comment: PsiComment, directiveIndex: Int): Boolean {
        val commentText = comment.text
        val arguments = getDirectiveArguments(commentText, directiveIndex, "line")
        // The directive counts as valid only with exactly one argument that contains a colon. A
        // bare "line" splits into one empty string and fails.
        return arguments.size == 1 && arguments[0].contains(":")
    }

    private fun isExportDirectiveArgumentValid(comment: PsiComment, directiveIndex: Int): Boolean {
        val commentText = comment.text
        val arguments = getDirectiveArguments(commentText, directiveIndex, "export")
        if (arguments.size == 1) {
            // A valid export must be followed by whitespace and then a function declaration whose
            // name equals the single argument; anything else between them fails the check.
            val whitespace = comment.nextSibling as? PsiWhiteSpace
            val function = whitespace?.nextSibling as? GoFunctionDeclaration
            val functionName = function?.identifier?.text
            return functionName == arguments[0]
        }

        return false
    }

    private fun getDirectiveArguments(commentText: String, index: Int, directive: String): List<String> {
        // The text after the directive is trimmed before the split, so the argument list has no
        // empty edge entries. An empty rest still gives a list holding one empty string.
        val rest = commentText.substring(index + directive.length).trim()
        return rest.split("\\s+".toRegex())
    }

    class RemoveLeadingWhitespaceBeforeGoEmbed(comment: PsiComment,
        private val fixedCommentText: String) : LocalQuickFixAndIntentionActionOnPsiElement(comment) {

        companion object {
            fun name(): String {
                return GoBundle.message("go.fix.remove.leading.whitespace.go.directive")
            }
        }

        /**
         * startElement is the comment passed to the constructor, and the whole comment is replaced
         * with one built from the stored text.
         */
        override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
            val newComment = GoElementFactory.createComment(project, fixedCommentText)
            startElement.replace(newComment)
        }

        override fun getText(): String {
            return name()
        }

        override fun getFamilyName(): String {
            return name()
        }
    }
}
