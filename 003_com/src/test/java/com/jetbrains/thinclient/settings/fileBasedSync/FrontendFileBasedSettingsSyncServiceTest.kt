/*
 * Tests initial settings sync on the frontend, using an API that records each call as a line of
 * text. performInitialSync is expected to upload differing files, delete on the backend any file
 * that is empty locally, leave equal files alone and then report completion. The strategy provider
 * is also checked on its own for the same three cases. The state flags are global, so clearFlags
 * resets them after every test.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

import com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync.FileBasedSettingsSyncApi
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class FrontendFileBasedSettingsSyncServiceTest {
  private class RecordingApi : FileBasedSettingsSyncApi {
    val calls = mutableListOf<String>()
    /**
     * Content is turned into text so each expected call can be compared as a plain string.
     */
    override fun uploadSettingsFile(file: String, content: ByteArray) { calls += "upload $file ${String(content)}" }
    override fun deleteSettingsFile(file: String) { calls += "delete $file" }
    override fun onInitialSyncCompleted() { calls += "completed" }
  }

  private fun snapshot(file: String, local: String, remote: String) =
    SettingsFileSnapshot(file, local.toByteArray(), remote.toByteArray())

  @AfterEach
  fun clearFlags() {
    FrontendFileBasedSettingsSyncService.setStateFlags(null)
  }

  @Test
  fun `initial sync settles each file by the common strategy, then reports completion`() {
    val api = RecordingApi()
    runBlocking {
      FrontendFileBasedSettingsSyncService().performInitialSync(api, listOf(
        snapshot("editor.xml", "a", "a"),
        snapshot("keymap.xml", "local", "remote"),
        snapshot("colors.xml", "", "remote"),
      ))
    }
    // editor.xml is equal on both sides and gets no call, keymap.xml is uploaded with its local
    // content, and colors.xml, empty locally, is deleted; completion comes last.
    assertEquals(listOf("upload keymap.xml local", "delete colors.xml", "completed"), api.calls)
  }

  @Test
  fun `with state flags set, equal files need nothing and an empty local file is deleted on the backend`() {
    FrontendFileBasedSettingsSyncService.setStateFlags(arrayOfNulls(3))
    val provider = CommonInitialSyncStrategyProvider
    assertEquals(InitialSyncStrategy.NOT_REQUIRED, provider.getStrategy(snapshot("a.xml", "same", "same")))
    assertEquals(InitialSyncStrategy.DELETE_ON_BACKEND, provider.getStrategy(snapshot("b.xml", "", "remote")))
    assertEquals(InitialSyncStrategy.COPY_TO_BACKEND, provider.getStrategy(snapshot("c.xml", "local", "remote")))
  }
}
