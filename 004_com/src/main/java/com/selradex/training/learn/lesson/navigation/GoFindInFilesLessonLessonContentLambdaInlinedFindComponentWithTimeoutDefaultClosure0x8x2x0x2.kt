/*
 * Supplies the roots for a component search as a one-element list: the fixture's target.
 */
package com.selradex.training.learn.lesson.navigation

import java.awt.Container
import training.ui.IftTestContainerFixture

class GoFindInFilesLessonLessonContentLambdaInlinedFindComponentWithTimeoutDefaultClosure0x8x2x0x2(private val fixture: IftTestContainerFixture): () -> Collection<Container> {
  override fun invoke(): Collection<Container> {
    // The cast throws if the target is not a Container.
    return listOf(fixture.target() as Container)
  }
}
