package com.selradex.training.learn.lesson.refactorings

import com.intellij.refactoring.rename.inplace.InplaceRefactoring

import training.dsl.TaskRuntimeContext

// True while an inplace rename is active in the editor
private fun TaskRuntimeContext.hasInplaceRename(): Boolean {
  // The editor's user data holds the renamer only during inplace rename, so null means none is
  // running.
  return editor.getUserData(InplaceRefactoring.INPLACE_RENAMER) != null
}
