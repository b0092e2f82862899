/*
 * Creates the Go usage popup only when the target language is Go, and returns null for any other
 * language.
 */
package com.selradex.usages

import com.selradex.GoLanguage
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.usages.impl.UsageViewPopup
import com.intellij.usages.impl.UsageViewPopupFactory

private class GoUsageViewPopupFactory : UsageViewPopupFactory {
  override fun createUsageViewPopup(project: Project, targetLanguage: Language): UsageViewPopup? {
    return if (targetLanguage is GoLanguage) GoUsageViewPopup(project) else null
  }
}
