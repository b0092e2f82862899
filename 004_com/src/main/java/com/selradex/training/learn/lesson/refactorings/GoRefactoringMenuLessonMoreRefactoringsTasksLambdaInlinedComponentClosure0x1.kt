/*
 * Checks a component for the expression chooser title. The component is cast to EngravedLabel, so
 * another type throws, and the result is whether its text contains the localized title. The
 * context goes unused.
 */
package com.selradex.training.learn.lesson.refactorings

import com.intellij.refactoring.RefactoringBundle
import com.intellij.ui.EngravedLabel

import java.awt.Component

import kotlin.jvm.functions.Function2

import training.dsl.TaskRuntimeContext
import training.util.isToStringContains

class GoRefactoringMenuLessonMoreRefactoringsTasksLambdaInlinedComponentClosure0x1 : Function2<TaskRuntimeContext, Component, Boolean> {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as EngravedLabel
    return ui.text isToStringContains RefactoringBundle.message("introduce.target.chooser.expressions.title")
  }
}
