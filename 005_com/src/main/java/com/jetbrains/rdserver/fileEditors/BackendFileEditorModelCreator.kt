/*
 * Defines the extension point for contributed model creators. accept decides whether a creator
 * handles a session, file and provider, and createModel builds the model tied to the given
 * lifetime. The extension point name is computed by decode when the companion is initialised.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.FileEditorModel
import com.jetbrains.rd.util.lifetime.Lifetime

interface BackendFileEditorModelCreator {
  fun accept(session: ClientProjectSession, file: VirtualFile, provider: FileEditorProvider): Boolean

  fun createModel(session: ClientProjectSession, lifetime: Lifetime, editorWithProvider: FileEditorWithProvider): FileEditorModel

  companion object {
    val EP: ExtensionPointName<BackendFileEditorModelCreator> =
      ExtensionPointName.create(decode("".toCharArray(), 60, intArrayOf(43, 53, 38, 83, 89, 71, 88)))

    // Reverses the XOR encoding of a string constant, character by character
    private fun decode(chars: CharArray, key: Int, table: IntArray): String {
      var index = 0
      do {
        // Each character is XORed with key xor table[index % 7], so the eighth character reuses
        // the first table entry, and the array is overwritten in place.
        chars[index] = (chars[index].code xor (key xor table[index % 7])).toChar()
        index++
      } while (index < chars.size)
      // intern returns the pooled instance of the resulting string.
      return String(chars).intern()
    }
  }
}
