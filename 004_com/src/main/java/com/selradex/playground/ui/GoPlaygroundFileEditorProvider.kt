/*
 * Decides which files open in the playground editor and builds that editor: a Go scratch file gets
 * its ordinary text editor paired with a read-only preview viewer, wrapped in
 * GoPlaygroundFileEditorWithPreview. It also holds the parser that pulls release versions out of
 * the playground page's HTML. The preview viewer is created here but released through the text
 * editor's disposal, so the two share one lifetime.
 */
package com.selradex.playground.ui

import com.intellij.ide.scratch.ScratchUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.selradex.GoFileType

private const val PREFIX_LENGTH = 3
private const val GO_PLAYGROUND_URL = "https://go.dev/play/"

/**
 * Starts at the first "Go version" marker and reads the text of the next three <option> elements
 * in order, each search resuming where the previous option's text ended, dropping PREFIX_LENGTH
 * characters from each; an option whose text is "abc1.22" yields "1.22".
 */
internal fun scrapVersionListFromPage(pageContent: String): List<String> {
    // Scrap the three most recent releases
    return buildList {
        var startIndex = pageContent.indexOf("Go version")
        repeat(3) {
            startIndex = pageContent.indexOf("<option", startIndex)
            val versionIndex = pageContent.indexOf(">", startIndex) + 1
            val versionEndIndex = pageContent.indexOf("<", versionIndex)
            // Trim version prefix
            val version = pageContent.substring(versionIndex + PREFIX_LENGTH, versionEndIndex)
            add(version)
            startIndex = versionEndIndex
        }
    }.toList()
}

internal fun createGoPlaygroundFileEditorProvider(project: Project, file: VirtualFile): FileEditor {
    val provider = TextEditorProvider.getInstance()
    val factory = EditorFactory.getInstance()

    val editor = provider.createEditor(project, file)
    // Only a TextEditor can be paired with a preview; any other editor is returned as is.
    if (editor is TextEditor) {
        val preview = factory.createViewer(factory.createDocument(""), project, EditorKind.PREVIEW)
        val previewEditor = provider.getTextEditor(preview)

        // Viewers from EditorFactory must be released explicitly; tying that to the text editor's
        // disposal frees the preview when the playground editor closes.
        Disposer.register(editor, Disposable { EditorFactory.getInstance().releaseEditor(preview) })

        return GoPlaygroundFileEditorWithPreview(editor, previewEditor)
    }
    return editor
}

/**
 * Opens Go scratch files, the playground files, in the playground editor: the text beside a preview of the run's
 * output, with the playground's toolbar.
 */
class GoPlaygroundFileEditorProvider : FileEditorProvider, DumbAware {
  override fun accept(project: Project, file: VirtualFile): Boolean =
    ScratchUtil.isScratch(file) && FileTypeRegistry.getInstance().isFileOfType(file, GoFileType.INSTANCE)

  override fun createEditor(project: Project, file: VirtualFile): FileEditor = createGoPlaygroundFileEditorProvider(project, file)

  override fun getEditorTypeId(): String = "go-playground-editor"
}
