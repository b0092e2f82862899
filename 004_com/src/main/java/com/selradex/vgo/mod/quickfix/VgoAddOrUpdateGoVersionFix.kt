/*
 * Sets the go directive in the go.mod that owns a file, either as an inspection quick fix or as an
 * editor intention. Both entry points resolve the element's file, its virtual file and its IDE
 * module, then call one shared routine. That routine finds the owning vgo module through VgoUtil
 * and loads its go.mod. It builds a new directive from the version string fixed at construction,
 * then either replaces the existing directive or inserts one after the module directive.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.intentions.GoBaseIntentionAction
import com.selradex.psi.impl.GoElementFactory
import com.selradex.sdk.GoSdkVersion
import com.selradex.util.GoUtil
import com.selradex.vgo.VgoUtil
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.mod.psi.VgoGoVersionDirective
import com.selradex.vgo.mod.psi.VgoModuleDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.util.IntentionName
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil

class VgoAddOrUpdateGoVersionFix(private val goVersion: String) : GoBaseIntentionAction(), LocalQuickFix {

  override fun getFamilyName(): String = GoBundle.message("vgo.intention.add.or.update.go.version.fix.family.name")

  /**
   * The label is computed once from the target version, so name("1.21") passes "1.21" into the
   * bundle message.
   */
  init {
    text = name(goVersion)
  }

  /**
   * Lets callers pass an SDK version, which is stored in its string form.
   */
  constructor(version: GoSdkVersion) : this(version.toString())

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val psiFile = getContextFileOrFile(descriptor.psiElement) ?: return
    val file = psiFile.virtualFile ?: return
    val module = GoUtil.module(psiFile)
    addOrUpdateGoVersion(project, module, file)
  }

  override fun invoke(project: Project, editor: Editor, element: PsiElement) {
    val psiFile = getContextFileOrFile(element) ?: return
    val file = psiFile.virtualFile ?: return
    val module = GoUtil.module(psiFile)
    addOrUpdateGoVersion(project, module, file)
  }

  private fun getContextFileOrFile(element: PsiElement): PsiFile? {
    // When the element has a context, the file is taken from that context rather than from the
    // element itself.
    return (element.context ?: element).containingFile
  }

  private fun addOrUpdateGoVersion(project: Project, module: Module?, file: VirtualFile) {
    // Returns without change if the file belongs to no vgo module; only the module half of the
    // returned pair is used.
    val vgoModule = VgoUtil.findModuleAndDependencyOfFile(project, module, file)?.first ?: return
    val modFile = vgoModule.root.findChild("go.mod") ?: return
    val goMod = PsiManager.getInstance(project).findFile(modFile) as? VgoFile ?: return
    val newVersionDirective = VgoElementFactory.createGoVersionDirective(project, goVersion)
    // Takes the first go directive found anywhere under the file and replaces it in place.
    val versionDirective = PsiTreeUtil.findChildOfType(goMod, VgoGoVersionDirective::class.java)
    if (versionDirective != null) {
      versionDirective.replace(newVersionDirective)
    }
    else {
      // Insert the directive right after the module directive, separated by blank lines
      val anchor = PsiTreeUtil.findChildOfType(goMod, VgoModuleDirective::class.java) ?: return
      goMod.addAfter(newVersionDirective, anchor)
      val newLines = GoElementFactory.createNewLine(project, 2)
      // Both insertions use the module directive as anchor, so the newlines, added second, end up
      // between it and the new go directive.
      goMod.addAfter(newLines, anchor)
    }
  }

  companion object {
    @JvmStatic
    @IntentionName
    fun name(goVersion: String): String = GoBundle.message("vgo.intention.add.or.update.go.version.fix.text", goVersion)
  }
}
