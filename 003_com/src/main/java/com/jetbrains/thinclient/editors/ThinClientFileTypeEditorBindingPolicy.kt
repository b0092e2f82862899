/*
 * Reports a definite YES when the editor asks to be bound to the backend, and UNSURE otherwise,
 * rather than ruling the binding out.
 */
package com.jetbrains.thinclient.editors

import com.intellij.ide.rpc.shouldBindToBackend
import com.intellij.openapi.editor.Editor
import com.intellij.util.ThreeState
import com.jetbrains.rdclient.editors.FrontendTextControlBindingPolicy

internal class ThinClientFileTypeEditorBindingPolicy : FrontendTextControlBindingPolicy {
    override fun shouldBind(editor: Editor): ThreeState {
        return if (editor.shouldBindToBackend()) ThreeState.YES else ThreeState.UNSURE
    }
}
