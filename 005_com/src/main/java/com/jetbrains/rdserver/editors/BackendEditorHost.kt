package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

/** The editors shared with guests as text controls. */
object BackendEditorHost {
  /** The id of the text control [editor] is shared as with the guest of [session], or null when it is not shared. */
  fun textControlIdForSession(editor: Editor, session: ClientAppSession): TextControlId? = editor.getTextControlId()
}
