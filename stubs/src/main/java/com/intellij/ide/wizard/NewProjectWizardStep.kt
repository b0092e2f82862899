// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.wizard

import com.intellij.ide.util.projectWizard.WizardContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.ui.dsl.builder.Panel

/** A step of the new-project wizard: the form it adds, and what it does to the project made. */
interface NewProjectWizardStep {
  val context: WizardContext

  /** What the steps of one wizard share. */
  val data: UserDataHolder

  fun setupUI(builder: Panel) {}

  fun setupProject(project: Project) {}
}
