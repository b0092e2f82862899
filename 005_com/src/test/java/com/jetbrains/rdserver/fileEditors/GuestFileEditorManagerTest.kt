/*
 * Tests that a guest's file editor manager keeps its selection in step with the files it opens and
 * closes. It uses light files, a minimal text editor and a provider that accepts only .go files.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ComponentContainer
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFile
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import javax.swing.JComponent
import javax.swing.JPanel

class GuestFileEditorManagerTest {
  /**
   * Its name carries the file name, which is how the test tells which editor is selected.
   */
  private class TextEditor(private val file: VirtualFile) : UserDataHolderBase(), FileEditor {
    override fun getComponent(): JComponent = JPanel()
    override fun getName(): String = "Text: ${file.name}"
    override fun dispose() {}
  }

  private object TextProvider : FileEditorProvider {
    /**
     * Accepts main.go but not notes.bin, so the second open finds no provider.
     */
    override fun accept(project: Project, file: VirtualFile) = file.name.endsWith(".go")
    override fun createEditor(project: Project, file: VirtualFile): FileEditor = TextEditor(file)
    override fun getEditorTypeId() = "text"
  }

  private val lifetime = LifetimeDefinition()
  private val protocol = object : IProtocol { override fun getName() = "guest" }
  /**
   * A project session for one guest on the default project, built over an application session with
   * a bare protocol.
   */
  private val session = RemoteProjectSessionImpl(RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime),
                                                 ComponentContainer.defaultProject())
  /**
   * An empty manager standing for the shared one that openFile is given.
   */
  private val shared = object : FileEditorManagerEx() {}

  @Test
  fun `the guest's selection follows the files it opens and closes`() = runBlocking<Unit> {
    val manager = GuestFileEditorManager(session)
    val main = LightVirtualFile("main.go", "package main")
    val notes = LightVirtualFile("notes.bin", "")

    manager.openFile(main, FileEditorOpenOptions(), shared, listOf(TextProvider), isRequestedFromFrontend = true)
    // selectionState is a flow; first() reads its current value, here the text editor of main.go.
    assertEquals("Text: main.go", manager.selectionState.first()!!.editorWithProvider.fileEditor.name)

    // no provider takes the file: it is closed again and the selection stays where it was
    manager.openFile(notes, FileEditorOpenOptions(), shared, listOf(TextProvider), isRequestedFromFrontend = true)
    assertNull(manager.getComposite(notes))
    assertEquals(main, manager.selectionState.first()!!.composite.file)

    // Closing the only open file leaves nothing selected, so the flow's value becomes null.
    manager.closeFile(main, true)
    assertNull(manager.selectionState.first())
    // Ends the guest session's lifetime once the checks are done.
    lifetime.terminate()
  }
}
