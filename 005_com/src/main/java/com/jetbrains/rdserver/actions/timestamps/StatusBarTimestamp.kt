/*
 * Rebuilds a status bar that backend actions can use, from a timestamp model that carries only an
 * optional file editor id. getData resolves that id through the session's BackendFileEditorHost
 * and wraps the project and the found editor in a BackendMockStatusBar. The companion key ties
 * this timestamp to the platform status bar data key by name.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.StatusBar
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.StatusBarTimestampModel
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost

/**
 * Timestamp for status bar data key.
 * This is used to restore mock StatusBar instance that can be used within backend actions.
 */
class StatusBarTimestamp(
  private val session: ClientProjectSession,
  fileEditorId: RdFileEditorId?
) : ActionTimestamp<StatusBarTimestampModel>(NAME, StatusBarTimestampModel(fileEditorId)) {
  override fun getData(): StatusBar? {
    // A missing editor id gives a null editor, but a mock status bar is still built and returned.
    val editor = when {
      model.fileEditorId == null -> null
      else -> BackendFileEditorHost.getInstance(session).getEditor(model.fileEditorId!!)
    }

    return BackendMockStatusBar(session.project, editor)
  }

  companion object {
    val NAME = ActionTimestampKey<StatusBarTimestamp, StatusBarTimestampModel>(
      PlatformDataKeys.STATUS_BAR.name
    )
  }
}
