/*
 * Predicate that casts the given component to EngravedLabel, so any other type throws, and reports
 * whether its text contains the localized multiple-occurrences-found message. The runtime context
 * argument is ignored.
 */
package com.selradex.training.learn.lesson.refactorings

import com.intellij.refactoring.RefactoringBundle
import com.intellij.ui.EngravedLabel

import java.awt.Component

import kotlin.jvm.functions.Function2

import training.dsl.TaskRuntimeContext
import training.util.isToStringContains

class GoRefactoringMenuLessonExtractConstantTasksLambdaInlinedComponentClosure2x1 : Function2<TaskRuntimeContext, Component, Boolean> {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as EngravedLabel
    return ui.text isToStringContains RefactoringBundle.message("replace.multiple.occurrences.found")
  }
}
