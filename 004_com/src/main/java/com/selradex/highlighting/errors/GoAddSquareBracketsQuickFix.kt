/*
 * Quick fix for a generic type written without type arguments. It inserts an empty pair of square
 * brackets right after the type reference and puts the caret between them, so the user can type
 * the arguments.
 */
package com.selradex.highlighting.errors

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.codeInspection.util.IntentionFamilyName
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class GoAddSquareBracketsQuickFix(typeRef: GoTypeReferenceExpression) : LocalQuickFixAndIntentionActionOnPsiElement(typeRef) {

    override fun getFamilyName(): @IntentionFamilyName String {
        return GoBundle.message("go.fix.add.square.brackets")
    }

    override fun getText(): String {
        return familyName
    }

    override fun invoke(
        project: Project,
        psiFile: PsiFile,
        editor: Editor?,
        startElement: PsiElement,
        endElement: PsiElement
    ) {
        // Parses a small throwaway file and pulls out its GoTypeArguments node, which is the empty
        // `[]` after `c`.
        val emptySquareBrackets = GoElementFactory.createElement(project, "package a; var b c[]", GoTypeArguments::class.java)
        // If the factory finds no such node, the fix silently does nothing.
        if (emptySquareBrackets != null) {
            startElement.parent?.addAfter(emptySquareBrackets, startElement)?.let {
                if (editor != null) {
                    // textOffset points at `[`, so +1 puts the caret inside the brackets: `List`
                    // becomes `List[]` with the caret between `[` and `]`.
                    editor.caretModel?.moveToOffset(it.textOffset + 1)
                }
            }
        }
    }
}
