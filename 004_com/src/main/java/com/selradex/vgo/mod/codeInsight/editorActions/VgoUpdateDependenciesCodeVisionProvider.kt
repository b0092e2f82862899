/*
 * The base provider that computes the dependency-update lenses during daemon analysis. It anchors
 * at most one entry on the file's first top-level require directive, and each subclass decides
 * which entry to build. The entry is shown above that directive, and the shared group id places
 * every subclass in one settings group.
 */
package com.selradex.vgo.mod.codeInsight.editorActions

import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.intellij.codeInsight.codeVision.CodeVisionAnchorKind
import com.intellij.codeInsight.codeVision.CodeVisionEntry
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering
import com.intellij.codeInsight.hints.codeVision.DaemonBoundCodeVisionProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

abstract class VgoUpdateDependenciesCodeVisionProvider : DaemonBoundCodeVisionProvider {
    override val groupId: String
        get() = VgoUpdateDependenciesCodeVisionGroupSettingsProvider.GROUP_ID
    override fun computeForEditor(editor: Editor, file: PsiFile): List<Pair<TextRange, CodeVisionEntry>> {
        if (file !is VgoFile) return emptyList()
        // Only direct children of the file are searched, and only the first require block counts.
        // If that block lists no module specs, or there is no require block, no lens appears. For
        // example, if the first block is empty and a second block has specs, the result is still
        // empty.
        return PsiTreeUtil.getChildrenOfTypeAsList(file, VgoRequireDirective::class.java).firstOrNull()
            ?.takeIf { it.moduleSpecList.isNotEmpty() }
            ?.let { requireElement -> listOf(requireElement.textRange to createEntry(file)) }
            ?: emptyList()
    }

    /**
     * This is called only when a non-empty require block is found, so each daemon pass makes a
     * fresh entry.
     */
    protected abstract fun createEntry(file: VgoFile): VgoUpdateDependenciesCodeVisionEntry

    override val defaultAnchor: CodeVisionAnchorKind = CodeVisionAnchorKind.Top
    override val relativeOrderings: List<CodeVisionRelativeOrdering> = emptyList()
}
