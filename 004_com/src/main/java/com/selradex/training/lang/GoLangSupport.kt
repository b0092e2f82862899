/*
 * Adds Go support to the lesson project by naming its project directory, scratch file, language
 * and product. After configuration, a hook makes sure the project has a usable Go SDK. The hook
 * moves to a pooled thread and reloads the SDK list. It then waits for project initialization,
 * tries automatic SDK setup once, and falls back to a settings dialog. Finally it warns when the
 * SDK's major version is below the recommended one.
 */
package com.selradex.training.lang

import com.selradex.configuration.GoSdkConfigurable
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.selradex.sdk.combobox.GoSdkList
import com.selradex.training.GoLessonsBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.ui.DialogBuilder
import kotlin.jvm.JvmStatic
import training.lang.AbstractLangSupport
import training.learn.LessonsBundle
import training.project.ReadMeCreator
import training.util.getFeedbackLink

class GoLangSupport : AbstractLangSupport() {

  override val scratchFileName: String = "learning.go"

  override val contentRootDirectoryName: String
    get() = "LearnGoProject"

  override val primaryLanguage: String
    get() = GoLangSupport.lang

  override val defaultProductName: String = "GoLand"

  /**
   * The caller applies the returned callback to the configured project.
   */
  override fun applyToProjectAfterConfigure(): (Project) -> Unit {
    return { project ->
      val application = ApplicationManager.getApplication()
      application.executeOnPooledThread {
        GoSdkList.getInstance().reloadSdks(project) task@{
          // The reload callback can run after the project has closed, so it stops here in that
          // case.
          if (project.isDisposed) return@task
          val startupManager = StartupManager.getInstance(project)
          startupManager.runWhenProjectIsInitialized {
            if (!getSdk(project).isValid()) {
              GoSdkUtil.automaticallyInitializeSdkOnce(project, null)
              // The SDK is read again because automatic initialization may have set it. The user
              // is asked only if it is still invalid.
              if (!getSdk(project).isValid()) {
                val sdkConfigurable = GoSdkConfigurable(project, true)
                val builder = DialogBuilder().centerPanel(sdkConfigurable.createComponent())
                builder.title(GoLessonsBundle.message("go.feature.trainer.specify.sdk.to.continue.learning.title"))
                // Settings are applied only on OK. After a cancel the SDK stays invalid, yet the
                // version check below still runs.
                if (builder.showAndGet()) sdkConfigurable.apply()
              }
            }
            val sdk = getSdk(project)
            val goVersion = sdk.getMajorVersion()
            if (goVersion.isLessThan(recommendedVersion)) {
              val warningTitle = GoLessonsBundle.message("go.feature.trainer.too.old.go.sdk.notification.title", recommendedVersion)
              val warningText = GoLessonsBundle.message("go.feature.trainer.too.old.go.sdk.notification.text", goVersion, recommendedVersion)
              GoSdkUtil.notifyWithConfigureAction(project, warningTitle, warningText)
            }
          }
        }
      }
    }
  }

  override val readMeCreator: ReadMeCreator = object : ReadMeCreator() {
    override val indexingDescription: String = LessonsBundle.message("readme.indexing.description", 2)
  }

  private fun getSdk(project: Project): GoSdk = GoSdkService.getInstance(project).getSdk(null)

  override val langCourseFeedback: String?
    get() = getFeedbackLink(this, true)

  /**
   * This compares with the GoSdk.NULL sentinel rather than calling isValid, so an invalid SDK that
   * is not NULL still counts as configured.
   */
  override fun isSdkConfigured(project: Project): Boolean = getSdk(project) != GoSdk.NULL

  /**
   * This does nothing, because SDK checks happen in applyToProjectAfterConfigure.
   */
  override fun checkSdk(sdk: Sdk?, project: Project) {}

  companion object {
    /**
     * SDKs whose major version is below this get a warning notification with a configure action.
     */
    private val recommendedVersion = GoSdkVersion.GO_1_11

    @JvmStatic
    val lang: String = "go"
  }
}
