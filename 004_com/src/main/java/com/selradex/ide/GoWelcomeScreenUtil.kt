/*
 * Tells whether a project is the workspace project by an exact, case-sensitive comparison of its
 * name.
 */
package com.selradex.ide

import com.intellij.openapi.project.Project
import kotlin.jvm.JvmStatic

object GoWelcomeScreenUtil {
  const val WELCOME_SCREEN_PROJECT_NAME = "GoLandWorkspace"

  @JvmStatic
  fun isWelcomeScreenProject(project: Project): Boolean =
    WELCOME_SCREEN_PROJECT_NAME == project.name
}
