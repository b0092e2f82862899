/*
 * Groups Go usages by the directory of their file, and labels directories outside the project with
 * their Go import path. getParentGroupFor picks the directory, and getGroupForFile computes the
 * label and wraps it in a GoPackageGroup. When the label is null, that group falls back to the
 * directory group's own text.
 */
package com.selradex.usages

import com.selradex.psi.GoFile
import com.selradex.psi.impl.GoPackage
import com.selradex.sdk.GoSdkUtil
import com.selradex.util.GoUtil
import com.intellij.openapi.components.Service
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.ui.SimpleTextAttributes
import com.intellij.usages.Usage
import com.intellij.usages.UsageGroup
import com.intellij.usages.UsageTarget
import com.intellij.usages.impl.rules.DirectoryGroupingRule
import com.intellij.usages.impl.rules.UsageGroupingRulesDefaultRanks
import com.intellij.usages.rules.PsiElementUsage
import javax.swing.Icon

@Service(Service.Level.PROJECT)
class GoPackageGroupingRule(project: Project) : DirectoryGroupingRule(project) {
  override fun getParentGroupFor(usage: Usage, targets: Array<out UsageTarget>): UsageGroup? {
    // Usages that are not PSI element usages, or that lie outside Go files, get no group.
    val originalFile = (usage as? PsiElementUsage)?.element?.containingFile
    return when (originalFile) {
      is GoFile -> {
        val dir = originalFile.virtualFile.parent ?: return null
        getGroupForFile(dir)
      }
      else -> null
    }
  }

  override fun getGroupForFile(dir: VirtualFile): UsageGroup {
    val externalPackageImportPath = getExternalImportPath(dir)
    return GoPackageGroup(externalPackageImportPath, dir)
  }

  @NlsContexts.ListItem
  private fun getExternalImportPath(dir: VirtualFile): String? {
    // Directories inside the project keep their directory text. Only directories outside project
    // content, with libraries not counted as project content, are looked up as packages.
    if (!ModuleUtilCore.projectContainsFile(myProject, dir, false)) {
      computeExternalPackageImportPath(dir)?.let { return@getExternalImportPath it }
    }
    return null
  }

  @NlsContexts.ListItem
  private fun computeExternalPackageImportPath(dir: VirtualFile): String? {
    return PsiManager.getInstance(myProject).findDirectory(dir)?.let {
      // A directory holding zero packages, or more than one, yields null, so its group shows the
      // plain directory text.
      GoPackage.`in`(it).takeIf { it.size == 1 }?.firstOrNull()?.getImportPath(true)
    }.let {
      // the "builtin" package of the SDK gets an empty group name
      if (it == "builtin" && GoSdkUtil.isInSdk(myProject, GoUtil.module(myProject, dir), dir)) "" else it
    }
  }

  override fun getRank(): Int = UsageGroupingRulesDefaultRanks.AFTER_FILE_STRUCTURE.absoluteRank

  private inner class GoPackageGroup(@NlsContexts.ListItem private val externalImportPath: String?, dir: VirtualFile)
    : DirectoryGroup(dir) {
    override fun getPresentableGroupText(): String {
      return externalImportPath ?: super.getPresentableGroupText()
    }

    override fun getIcon(): Icon? {
      return null
    }

    /**
     * Package groups show no icon and draw gray text unless selected.
     */
    override fun getTextAttributes(isSelected: Boolean): SimpleTextAttributes {
      return if (isSelected) SimpleTextAttributes.REGULAR_ATTRIBUTES else SimpleTextAttributes.GRAY_ATTRIBUTES
    }
  }
}
