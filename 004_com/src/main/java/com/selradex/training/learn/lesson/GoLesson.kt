/*
 * A shared base class for Go lessons, with helpers they can call. It loads sample files from the
 * lesson's course module and finds run configurations by name. It also saves or syncs the file in
 * the selected editor and checks the project's Go SDK version against a target. Each editor helper
 * acts only on the selected text editor and returns silently when any lookup comes back null.
 */
package com.selradex.training.learn.lesson

import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkVersion
import com.selradex.training.learn.course.GoLearningCourse
import com.selradex.util.GoUtil
import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix
import com.selradex.vgo.project.VgoModulesRegistry
import com.intellij.execution.RunManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import training.dsl.LessonSample
import training.dsl.TaskRuntimeContext
import training.dsl.parseLessonSample
import training.learn.course.KLesson
import training.util.DataLoader

abstract class GoLesson(@NonNls id: String,
                        @Nls name: String) : KLesson(id, name) {

  fun loadSample(sampleName: String): LessonSample {
    // The lesson must belong to a GoLearningCourse.GoLearningModule, or the cast throws; for
    // example, "GoFmt.go.sample" resolves to "<lessonsPath>/GoFmt.go.sample".
    val path = "${(module as GoLearningCourse.GoLearningModule).lessonsPath}/$sampleName"
    // The whole resource is read and decoded as UTF-8 before parseLessonSample turns it into a
    // LessonSample.
    return parseLessonSample(DataLoader.getResourceAsStream(path, javaClass.classLoader).readBytes().toString(Charsets.UTF_8))
  }

  fun TaskRuntimeContext.runManager(): RunManager = RunManager.getInstance(project)

  /**
   * This is a substring match on the configuration name, so "main" matches both "main" and "go
   * build main"; with no match it returns an empty list.
   */
  fun TaskRuntimeContext.configurations(s: String) =
    runManager().allSettings.filter { it.name.contains(s) }

  fun saveCurrentEditorFile(project: Project) {
    val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return

    val document = editor.document
    // The document is committed first so the PSI is in step with the editor text before the
    // document is written to disk.
    PsiDocumentManager.getInstance(project).commitDocument(document)
    // Saving a document changes file contents, so it runs inside a write action.
    ApplicationManager.getApplication().runWriteAction { FileDocumentManager.getInstance().saveDocument(document) }
  }

  /**
   * Any missing piece (no editor, PSI file, virtual file, module, or Go module or workspace) ends
   * the call without doing anything.
   */
  fun applyVgoSyncDependencyFixForCurrentEditorFile(project: Project) {
    val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return

    val document = editor.document
    val file = PsiDocumentManager.getInstance(project).getPsiFile(document) ?: return
    val virtualFile = file.virtualFile ?: return

    val module = GoUtil.module(file) ?: return
    val vgoModuleOrWorkspace = VgoModulesRegistry.getInstance(project).findVgoModuleOrWorkspace(module, virtualFile) ?: return
    val action = VgoSyncDependencyFix.Action.SYNC
    VgoSyncDependencyFix.applyFix(project, module, vgoModuleOrWorkspace, action.getPresentableName(project, vgoModuleOrWorkspace), action)
  }

  enum class ComparisonDirection {
    IS_AT_LEAST, IS_LESS_THAN, EQUAL, LESS_OR_EQUAL, GREATER_OR_EQUAL
  }

  /**
   * Reads the major version of the project's SDK and compares it to targetVersion in the way the
   * chosen direction asks.
   */
  fun Project.isGoVersion(direction: ComparisonDirection, targetVersion: GoSdkVersion): Boolean {
    val version = GoSdkService.getInstance(this).getSdk(null).majorVersion
    return when (direction) {
      ComparisonDirection.LESS_OR_EQUAL -> version.isLessThan(targetVersion) || version == targetVersion
      // This passes when isAtLeast holds or the two versions are equal.
      ComparisonDirection.GREATER_OR_EQUAL -> version.isAtLeast(targetVersion) || version == targetVersion
      ComparisonDirection.IS_AT_LEAST -> version.isAtLeast(targetVersion)
      ComparisonDirection.IS_LESS_THAN -> version.isLessThan(targetVersion)
      ComparisonDirection.EQUAL -> version == targetVersion
    }
  }

}
