// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.wizard

import com.intellij.ide.util.projectWizard.WizardContext
import com.intellij.openapi.util.UserDataHolder

/** A step under a parent step: it shares the parent's context and data. */
abstract class AbstractNewProjectWizardStep(protected val parentStep: NewProjectWizardStep) : NewProjectWizardStep {
  override val context: WizardContext
    get() = parentStep.context

  override val data: UserDataHolder
    get() = parentStep.data
}
