// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.wizard.language

import com.intellij.ide.util.projectWizard.WizardContext
import com.intellij.ide.wizard.NewProjectWizardStep
import javax.swing.Icon

/** A language of the new-project wizard ({@code <newProjectWizard.languageGenerator implementation=…/>}). */
interface LanguageGeneratorNewProjectWizard {
  val name: String
  val icon: Icon

  /** Where the language is listed: lower first. */
  val ordinal: Int
    get() = Int.MAX_VALUE

  fun isEnabled(context: WizardContext): Boolean = true

  fun createStep(parent: NewProjectWizardStep): NewProjectWizardStep
}
