/*
 * Sets the Go sample file, the names and search text for the shared recent-files lesson, and
 * starts the caret at the `Println` text.
 */
package com.selradex.training.learn.lesson.navigation

import training.dsl.LessonContext
import training.learn.lesson.general.navigation.RecentFilesLesson

class GoRecentFilesLesson : RecentFilesLesson() {
  override val sampleFilePath: String = "RecentFilesDemo.go"
  override val transitionMethodName = "Println"
  override val transitionFileName = "print"
  override val stringForRecentFilesSearch = "print"

  override fun LessonContext.setInitialPosition() {
    caret(transitionMethodName)
  }
}
