package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.dsl.builder.Cell
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Path

/**
 * Looks for the user's default SSH key (the files ssh tries, in its order) off the UI thread; the key found
 * is used when no key path is typed, and the key field tells which.
 */
internal class SshAuthRequestDialogCreateAuthRequestPanelPanelClosure1x3x2x1(
  private val authDialogState: AuthDialogState,
  private val keyPathTextField: Cell<TextFieldWithBrowseButton>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val sshDir = Path.of(System.getProperty("user.home"), ".ssh")
    val key = DEFAULT_KEY_FILES.map { sshDir.resolve(it) }.firstOrNull { Files.isRegularFile(it) } ?: return
    authDialogState.connectionParams.autodetectedKeyPath = key.toString()
    withContext(Dispatchers.EDT) {
      keyPathTextField.component.textField.toolTipText = key.toString()
    }
  }

  private companion object {
    val DEFAULT_KEY_FILES = listOf("id_rsa", "id_ecdsa", "id_ecdsa_sk", "id_ed25519", "id_ed25519_sk")
  }
}
