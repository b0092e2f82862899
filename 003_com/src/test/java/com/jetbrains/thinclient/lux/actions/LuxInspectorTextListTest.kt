/*
 * Feeds draw operations to a LuxFrontendPanel and reads back the text list built over the same
 * panel through a component holder, checking which drawn texts it keeps and in what form.
 */
package com.jetbrains.thinclient.lux.actions

import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class LuxInspectorTextListTest {
  @Test
  fun `the text list keeps the non-blank texts drawn until the host has repainted`() {
    val panel = LuxFrontendPanel()
    val list = LuxInspectorDialogCreateTextListClosure1x1x1x1(LuxFrontendComponentHolder(panel))

    panel.applyDrawOperation(LxDrawOperation(LxDrawTextCommand("  Run  ")))
    panel.applyDrawOperation(LxDrawOperation(LxDrawTextCommand("   ")))
    panel.applyDrawOperation(LxDrawOperation("a line, not a text"))
    panel.applyDrawOperation(LxDrawOperation(LxDrawTextCommand("Debug")))
    panel.hostRepainted()
    panel.applyDrawOperation(LxDrawOperation(LxDrawTextCommand("after the repaint")))

    // "  Run  " comes back trimmed, while the blank text, the operation that is not a text command
    // and the text drawn after hostRepainted are all absent.
    assertEquals(listOf("Run", "Debug"), (0 until list.size).map { list.getElementAt(it) })
  }
}
