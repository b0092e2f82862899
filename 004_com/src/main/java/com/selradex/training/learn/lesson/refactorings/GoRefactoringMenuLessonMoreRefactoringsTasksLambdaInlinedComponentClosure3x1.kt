/*
 * Tests whether a component, cast to JLabel and throwing on any other type, shows text containing
 * the fixed English question about performing the inline refactoring. The context is unused.
 */
package com.selradex.training.learn.lesson.refactorings

import java.awt.Component

import javax.swing.JLabel

import kotlin.jvm.functions.Function2

import training.dsl.TaskRuntimeContext
import training.util.isToStringContains

class GoRefactoringMenuLessonMoreRefactoringsTasksLambdaInlinedComponentClosure3x1 : Function2<TaskRuntimeContext, Component, Boolean> {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component): Boolean {
    val ui = component as JLabel
    return ui.text isToStringContains "How to perform the inline refactoring?"
  }
}
