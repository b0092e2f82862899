/*
 * Shows an inline hint holding a Go constant's value right after the constant's name, unless the
 * declaration already spells out that same value. The IDE calls getCollectorFor for each Go file
 * once indexing is done, then runs the Collector's collect over the file's elements. Only
 * GoConstDefinition elements give hints. For each one, collect turns the constant's value into
 * text, compares it with the declared expression, and either skips it or adds a rounded,
 * line-centred "= value" box to the sink. The provider has no options, so its settings,
 * configurable and key are fixed.
 */
package com.selradex.highlighting

import com.selradex.GoFileType
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoConstDefinition
import com.selradex.psi.GoConstSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.manipulator.GoStringManipulator
import com.intellij.codeInsight.hints.FactoryInlayHintsCollector
import com.intellij.codeInsight.hints.ImmediateConfigurable
import com.intellij.codeInsight.hints.InlayGroup
import com.intellij.codeInsight.hints.InlayHintsCollector
import com.intellij.codeInsight.hints.InlayHintsProvider
import com.intellij.codeInsight.hints.InlayHintsSink
import com.intellij.codeInsight.hints.InlayPresentationFactory
import com.intellij.codeInsight.hints.NoSettings
import com.intellij.codeInsight.hints.SettingsKey
import com.intellij.codeInsight.hints.ChangeListener
import com.intellij.codeInsight.hints.presentation.ScaleAwarePresentationFactory
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.DumbService
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.endOffset

import javax.swing.JPanel

class GoInlayConstantDefinitionProvider : InlayHintsProvider<NoSettings> {
    /**
     * Built once per editor pass; scaleAwareFactory wraps the inherited factory so the hint box
     * follows the editor's scale.
     */
    private class Collector(editor: Editor) : FactoryInlayHintsCollector(editor) {
        private val scaleAwareFactory = ScaleAwarePresentationFactory(editor, factory)

        override fun collect(element: PsiElement, editor: Editor, sink: InlayHintsSink): Boolean {
            when (element) {
                is GoConstDefinition -> {
                    // String values become quoted text, unless containsNotRenderableEscapedSymbols
                    // rejects them, and then no hint is shown. Other values use toString; a null
                    // value also gives no hint.
                    element.value
                        ?.let { val s = it.string; if (s != null) "\"$s\"".takeIf { !s.containsNotRenderableEscapedSymbols() } else it.toString() }
                        ?.let { lit ->
                            val spec = element.parent.let { it as? GoConstSpec }
                            val expression = GoPsiImplUtil.getExpressionAndIndexOfConstDefinition(element)?.first
                            // Skip the hint when the value is already written literally in the declaration
                            if (spec?.assign != null && GoStringManipulator.unquote(lit) == GoStringManipulator.unquote(expression?.text)) return true
                            // The hint reads "= value" inside a box with rounded corners, using
                            // the inline refactoring colour from the editor's colour scheme as
                            // background.
                            val presentation = scaleAwareFactory.run {
                                lineCentered(
                                    container(
                                        text("= $lit"),
                                        padding = InlayPresentationFactory.Padding(2, 4, 2, 2),
                                        background = editor.colorsScheme.getColor(DefaultLanguageHighlighterColors.INLINE_REFACTORING_SETTINGS_DEFAULT),
                                        roundedCorners = InlayPresentationFactory.RoundedCorners(6, 6)
                                    )
                                )
                            }
                            // Placed at the end offset of the name and bound to the text before
                            // it, not pushed to the end of the line.
                            sink.addInlineElement(element.endOffset, true, presentation, false)
                        }
                    // Returning true keeps the traversal going, so every constant in the file is
                    // visited.
                    return true
                }
                else -> return true
            }
        }

        private fun String.containsNotRenderableEscapedSymbols(): Boolean =
            "".toRegex().containsMatchIn(this)
    }

    /**
     * A null collector means no hints: during indexing (dumb mode) the values cannot be resolved,
     * and files of other types are never handled.
     */
    override fun getCollectorFor(file: PsiFile, editor: Editor, settings: NoSettings, sink: InlayHintsSink): InlayHintsCollector? =
        if (!DumbService.isDumb(file.project) && file.fileType == GoFileType.INSTANCE) Collector(editor) else null

    override fun getGroup(): InlayGroup = InlayGroup.VALUES_GROUP

    override fun createSettings(): NoSettings = NoSettings()

    override fun getProperty(key: String): String =
        GoBundle.message(key)

    override fun getName(): String =
        GoBundle.message("go.inlays.display.constant.definition")

    override fun getKey(): SettingsKey<NoSettings> = settingsKey

    /**
     * Sample shown in the settings preview, with constants whose values are not written literally.
     */
    override fun getPreviewText(): String = "package a; const (\n a = iota\n b = iota + 3\n )"

    /**
     * No options exist, so the panel is empty and the listener is never used.
     */
    override fun createConfigurable(settings: NoSettings): ImmediateConfigurable =
        object : ImmediateConfigurable {
            override fun createComponent(listener: ChangeListener): JPanel {
                return JPanel()
            }
        }

    companion object {
        /**
         * The same key string is the bundle key read by getName.
         */
        private val settingsKey: SettingsKey<NoSettings> = SettingsKey("go.inlays.display.constant.definition")
    }
}
