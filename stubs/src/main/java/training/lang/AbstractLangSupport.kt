// Stand-in for the host platform: only what this project calls.
package training.lang

import com.intellij.lang.LanguageExtension
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import training.project.ReadMeCreator

/** A language's support in the learning plug-in, registered under [EP_NAME] with language="<id>". */
abstract class AbstractLangSupport {
  abstract val primaryLanguage: String
  open val scratchFileName: String = "Learning"
  open val contentRootDirectoryName: String? = null
  open val defaultProductName: String? = null
  open val readMeCreator: ReadMeCreator? = null
  open val langCourseFeedback: String? = null

  open fun applyToProjectAfterConfigure(): (Project) -> Unit = {}

  abstract fun isSdkConfigured(project: Project): Boolean

  open fun checkSdk(sdk: Sdk?, project: Project) {}

  companion object {
    const val EP_NAME: String = "training.ift.language.extension"

    @JvmField
    val EXTENSION: LanguageExtension<AbstractLangSupport> = LanguageExtension(EP_NAME)
  }
}
