/*
 * Offers an intention that runs `go mod why -m` for one fixed module name and always shows the
 * command's output. isAvailable only requires the PSI file to be backed by a virtual file. invoke
 * then resolves the IDE module, checks the SDK, finds the Go module enclosing the file and
 * launches the go tool in that module's root with progress. The execution key joins the module
 * name and the root path, so each pair gets its own key.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdkService
import com.selradex.util.GoExecutor
import com.selradex.util.GoHistoryProcessListener
import com.selradex.util.GoUtil
import com.selradex.vgo.VgoUtil
import com.intellij.codeInsight.intention.impl.BaseIntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

class VgoRunWhyCommandIntention(private val moduleName: String) : BaseIntentionAction() {
  private val PRESENTABLE_NAME_PREFIX: String = "go mod why -m "

  init {
    // The intention text is also reused as the presentable name of the executed process.
    setText(PRESENTABLE_NAME_PREFIX + moduleName)
  }

  override fun getFamilyName(): String {
    return GoBundle.message("vgo.intention.run.why.command.fix.family.name")
  }

  override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile?): Boolean {
    if (psiFile == null) return false
    val fileToEdit = psiFile.virtualFile ?: return false
    return true
  }

  override fun invoke(project: Project, editor: Editor?, psiFile: PsiFile?) {
    if (psiFile == null) return
    val fileToEdit = psiFile.virtualFile ?: return
    val module = GoUtil.module(psiFile) ?: return
    runWhyCommand(project, module, fileToEdit)
  }

  private fun runWhyCommand(project: Project, module: Module, file: VirtualFile) {
    val sdk = GoSdkService.getInstance(project).getSdk(module)
    // An invalid SDK or a file that belongs to no Go module ends the call silently, so nothing is
    // run or shown.
    if (!sdk.isValid) return
    val moduleAndDependency = VgoUtil.findModuleAndDependencyOfFile(project, module, file)
    val vgoModule = moduleAndDependency?.first ?: return
    GoExecutor.`in`(project, module)
      .withPtyEnabled(false)
      .withPresentableName(text)
      .withParameters("mod", "why", "-m", moduleName)
      .withWorkDirectory(vgoModule.root.path)
      .withPrintingOutputAsStatus()
      .showNotifications(false, false)
      .executeWithProgress(true, true, AlwaysShowOutputProcessListener(), commandKey(vgoModule.root)) {
        // Nothing to do
      }
  }

  private fun commandKey(moduleRoot: VirtualFile): String {
    return "vgo.mod.why.command.executor.key." + moduleName + "." + moduleRoot.path
  }

  private class AlwaysShowOutputProcessListener : GoHistoryProcessListener() {
    /**
     * Returning true keeps the output visible whether the command succeeded or failed.
     */
    override fun shouldShowOutput(isFinishedSuccessfully: Boolean): Boolean = true
  }
}
