/*
 * Opens a temporary project, creates an editor on its Go file and sets a trace through the
 * project's DfaHighlightedTraceService. runPass builds the pass from the registrar, collects and
 * applies it, then reads every inline hint in the editor as an offset and its text. With a trace
 * set each step becomes a hint, and after the trace is cleared a second pass leaves none.
 */
package com.selradex.dfa.ui.highlight

import com.intellij.codeInsight.daemon.impl.HintRenderer
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ide.getLocation
import com.selradex.dfa.ui.components.getNodeIdxText
import com.selradex.dfa.ui.descriptors.DfaTrace
import com.selradex.psi.GoReferenceExpression
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The steps of the trace shown in the problems view are marked in the editor of their file, and unmarked when it goes. */
class DfaTraceHighlightingPassTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun theStepsOfTheShownTraceAreHintsInTheEditor() {
    val path = Files.writeString(dir.resolve("a.go"), "package p\n\nfunc f(p *int) int {\n\tq := p\n\treturn *q\n}\n")
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path)!!)!!
    // All reference expressions of the file, in tree order, become the trace's steps, so a step's
    // index is its position in this list.
    val refs = PsiTreeUtil.findChildrenOfType(file, GoReferenceExpression::class.java).toList()
    val editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project)
    val service = DfaHighlightedTraceService.getInstance(project)

    fun runPass(): List<Pair<Int, String>> {
      // A null pass from the registrar fails the test here.
      DfaTraceHighlightingPassRegistrar().createHighlightingPass(file, editor)!!.apply {
        doCollectInformation(EmptyProgressIndicator())
        doApplyInformationToEditor()
      }
      return editor.inlayModel.getInlineElementsInRange(0, file.textLength).map { it.offset to (it.renderer as HintRenderer).text }
    }

    service.highlightTrace(DfaHighlightedTraceData.create(project, DfaTrace(project, refs.map { it.getLocation() }), 1))
    // Step i of n is expected at its reference's start offset with the text getNodeIdxText(i, n),
    // in the same order as the references.
    assertEquals(refs.mapIndexed { i, ref -> ref.textRange.startOffset to getNodeIdxText(i, refs.size) }, runPass())

    service.highlightTrace(null)
    // Clearing with null and running again must remove the hints the first pass added, not just
    // add none.
    assertEquals(emptyList<Pair<Int, String>>(), runPass())
  }
}
