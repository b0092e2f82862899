package com.selradex.microservices

import com.selradex.GoLanguage
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.psi.util.PsiModificationTracker

/**
 * Changes whenever Go code of the project changes; the endpoint caches of this package depend on it.
 */
@Service(Service.Level.PROJECT)
class GoLangModificationTracker(private val project: Project) : ModificationTracker {
  override fun getModificationCount(): Long =
    PsiModificationTracker.getInstance(project).forLanguage(GoLanguage.INSTANCE).modificationCount

  companion object {
    @JvmStatic
    fun getInstance(project: Project): GoLangModificationTracker = project.service()
  }
}
