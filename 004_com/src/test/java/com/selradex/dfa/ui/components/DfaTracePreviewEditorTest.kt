/*
 * Opens a temporary one-file project, builds a trace panel whose single trace has one step and
 * asks DfaTracePreviewEditor for its editor. The checks tie that editor to the file's document, to
 * hidden gutter icons and to EditorFactory's list of open editors, which it must leave once the
 * panel is disposed.
 */
package com.selradex.dfa.ui.components

import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ide.getLocation
import com.selradex.dfa.ui.descriptors.DfaTrace
import com.selradex.psi.GoReferenceExpression
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The trace panel's preview is an editor of the traced file made when first shown and released with the panel. */
class DfaTracePreviewEditorTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun thePreviewEditorLivesAsLongAsItsPanel() {
    val path = Files.writeString(dir.resolve("a.go"), "package p\n\nfunc f(p *int) int {\n\treturn *p\n}\n")
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path)!!)!!
    // The trace's one step is the location of the first reference expression found in the file.
    val ref = PsiTreeUtil.findChildOfType(file, GoReferenceExpression::class.java)!!
    val panel = DfaTracePanel(project, listOf(DfaTrace(project, listOf(ref.getLocation()))))

    val editor = DfaTracePreviewEditor(project, file, panel).getEditor()
    assertSame(PsiDocumentManager.getInstance(project).getDocument(file), editor.document)
    assertFalse(editor.settings.isGutterIconsShown)
    assertTrue(editor in EditorFactory.getInstance().allEditors)

    // Disposing the panel is the one release step; the editor is never released by hand, so its
    // absence afterwards shows the panel owns it.
    Disposer.dispose(panel)
    assertFalse(editor in EditorFactory.getInstance().allEditors)
  }
}
