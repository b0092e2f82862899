/*
 * Finds the course registered at the learning-course extension point and walks its modules and
 * lessons in one pass. The pass collects each module's name with its lessons path, every lesson
 * id, and the rename lesson. The test then checks the module order, the lesson count and a few
 * ids. It also checks that modules() returns the same list instance on repeated calls, and that
 * the rename lesson loads its sample text from the resources.
 */
package com.selradex.training;

import com.intellij.idea.PluginDescriptors;
import com.selradex.training.learn.course.GoLearningCourse;
import com.selradex.training.learn.lesson.refactorings.GoRenameLesson;
import org.junit.jupiter.api.Test;
import training.learn.course.IftModule;
import training.learn.course.KLesson;
import training.learn.course.LearningCourseBase;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The course the descriptor registers gives its modules, named from the lessons bundle, and their lessons; a lesson
 * reads its sample file from its module's folder of the resources.
 */
class GoLearningCourseTest {
  @Test
  void registeredCourseGivesItsLessonsAndALessonLoadsItsSample() {
    List<LearningCourseBase> courses = PluginDescriptors.extensions(LearningCourseBase.EP_NAME);
    // filter and cast pick the GoLearningCourse among all registered courses, and orElseThrow
    // fails the test when it is absent.
    GoLearningCourse course = courses.stream().filter(GoLearningCourse.class::isInstance).map(GoLearningCourse.class::cast)
      .findFirst().orElseThrow();
    assertEquals("go", course.getLanguageId());

    List<String> modules = new ArrayList<>();
    List<String> lessons = new ArrayList<>();
    GoRenameLesson rename = null;
    for (IftModule module : course.modules()) {
      // The cast is needed for getLessonsPath. Each entry reads like "Completion
      // learning/go/completion", a display name then the resources folder.
      modules.add(module.getName() + " " + ((GoLearningCourse.GoLearningModule)module).getLessonsPath());
      for (KLesson lesson : module.getLessons()) {
        // Each lesson must point back to the module that lists it.
        assertSame(module, lesson.getModule());
        lessons.add(lesson.getId());
        // The pattern binding keeps the last GoRenameLesson met, for the sample check at the end.
        if (lesson instanceof GoRenameLesson r) rename = r;
      }
    }
    // Module order is part of the check: Completion first and New in Go last.
    assertEquals(List.of("Completion learning/go/completion", "Code assistance learning/go/assistance", "Navigation learning/go/navigation",
                         "Refactorings learning/go/refactorings", "Run learning/go/running", "Debugging learning/go/debugging",
                         "Testing learning/go/testing", "New in Go learning/go/gopulse"), modules);
    // The list of ids is passed as the failure message, so a wrong count shows which lessons were
    // found.
    assertEquals(16, lessons.size(), lessons.toString());
    assertTrue(lessons.containsAll(List.of("Go.Rename.Refactoring", "Go.Dump.Goroutines", "Go.Support.For.Table.Tests", "Go.Pulse.Repanic")));
    // assertSame requires the same list instance from each call of modules().
    assertSame(course.modules(), course.modules());

    // The sample file name is resolved against the rename lesson's module folder,
    // learning/go/refactorings.
    String sample = rename.loadSample("Rename.go.sample").getText();
    assertTrue(sample.contains("func toUpperString(str string) string {"), sample);
  }
}
