// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.wizard

import com.intellij.openapi.util.Key
import java.nio.file.Path

/** The name and the parent folder of the project the wizard makes, as its base step asked for them. */
interface NewProjectWizardBaseData {
  val name: String
  val path: String

  /** The project's folder: the name under the parent folder. */
  val contentEntryPath: String
    get() = Path.of(path, name).toString()

  companion object {
    val KEY: Key<NewProjectWizardBaseData> = Key.create("NewProjectWizardBaseData")

    /** The base data the wizard's steps share; null before a base step put it there. */
    val NewProjectWizardStep.baseData: NewProjectWizardBaseData?
      get() = data.getUserData(KEY)
  }
}
