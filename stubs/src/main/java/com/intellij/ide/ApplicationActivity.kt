// Stand-in for the host platform: only what this project calls.
package com.intellij.ide

/** Runs once when the application has started. */
interface ApplicationActivity {
  suspend fun execute()
}
