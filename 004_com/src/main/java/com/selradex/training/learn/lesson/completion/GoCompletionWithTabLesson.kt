/*
 * Supplies the Go sample for the shared tab-completion lesson, which targets `Println`. The caret
 * sits right before `Printf`, so finishing with Tab replaces it.
 */
package com.selradex.training.learn.lesson.completion

import training.dsl.LessonSample
import training.dsl.parseLessonSample
import training.learn.lesson.general.CompletionWithTabLesson

class GoCompletionWithTabLesson : CompletionWithTabLesson("Println") {

    override val sample: LessonSample = parseLessonSample("""
package main

import "fmt"

func main() {
	message := "hello world"
	fmt.<caret>Printf(message)
}""".trimIndent())
}
