// Stand-in for the host platform: only what this project calls.
package training.project

import com.intellij.openapi.vfs.VirtualFile

object ProjectUtils {
  /** The learning project is not created here, so there is no root to give. */
  @JvmStatic
  fun getCurrentLearningProjectRoot(): VirtualFile = throw IllegalStateException("no learning project is open")
}
