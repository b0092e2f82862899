/*
 * Matches the JButton whose accessible name equals the captured refactorText exactly. A non-button
 * component throws on the cast, and the runtime context is never read.
 */
package com.selradex.training.learn.lesson.refactorings

import java.awt.Component

import javax.swing.JButton

import kotlin.jvm.functions.Function2

import training.dsl.TaskRuntimeContext

class GoRefactoringMenuLessonMoreRefactoringsTasksLambdaInlinedComponentClosure4x1(private val refactorText: String) : Function2<TaskRuntimeContext, Component, Boolean> {
  override fun invoke(explicitComponentDetection: TaskRuntimeContext, component: Component): Boolean {
    val button = component as JButton
    return button.accessibleContext.accessibleName == refactorText
  }
}
