/*
 * The base for the clickable update lenses. It keeps a pointer to the module file, and on a click
 * it logs a usage event and then runs the subclass's intention action on that file. Subclasses
 * only choose the scope that is reported and the action that is run.
 */
package com.selradex.vgo.mod.codeInsight.editorActions

import com.selradex.util.GoGetUpdateScope
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.statistics.VgoCounterUsagesCollector
import com.intellij.codeInsight.codeVision.ui.model.CodeVisionPredefinedActionEntry
import com.intellij.codeInsight.codeVision.ui.model.TextCodeVisionEntry
import com.intellij.codeInsight.hints.settings.language.isInlaySettingsEditor
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.icons.AllIcons
import com.intellij.openapi.editor.Editor
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.createSmartPointer

abstract class VgoUpdateDependenciesCodeVisionEntry(
    id: String,
    name: String,
    file: VgoFile,
) : TextCodeVisionEntry(name, id, AllIcons.Actions.Refresh), CodeVisionPredefinedActionEntry {
    /**
     * A smart pointer is used because it can be resolved again after the file is reparsed, and the
     * entry may outlive the PSI it was built from.
     */
    private val filePointer: SmartPsiElementPointer<VgoFile> = file.createSmartPointer()

    protected abstract val updateScope: GoGetUpdateScope
    protected abstract val action: IntentionAction

    override fun onClick(editor: Editor) {
        // A click inside the inlay settings preview editor does nothing.
        if (isInlaySettingsEditor(editor)) return
        // If the file can no longer be resolved, for example because it was deleted, the click is
        // ignored and nothing is logged.
        val file = filePointer.dereference() ?: return

        // This logs the source as the lens, the scope chosen by the subclass, and "latest" as the
        // target, which matches the TO_LATEST actions that the subclasses build.
        VgoCounterUsagesCollector.UPDATE_DEPENDENCIES_CLICKED.log(
            editor.project,
            "lens",
            updateScope.fusValue,
            "latest",
        )

        action(editor.project!!, editor, file)
    }
}
