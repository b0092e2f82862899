package com.selradex.training;

import com.intellij.idea.PluginDescriptors;
import com.selradex.training.learn.course.GoLearningCourse;
import org.junit.jupiter.api.Test;
import training.learn.course.IftModule;
import training.learn.course.KLesson;
import training.learn.course.LearningCourseBase;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/** The course the descriptor registers gives its modules, named from the lessons bundle, and their lessons. */
class GoLearningCourseTest {
  @Test
  void registeredCourseGivesItsLessonsInTheirModules() {
    List<LearningCourseBase> courses = PluginDescriptors.extensions(LearningCourseBase.EP_NAME);
    GoLearningCourse course = courses.stream().filter(GoLearningCourse.class::isInstance).map(GoLearningCourse.class::cast)
      .findFirst().orElseThrow();
    assertEquals("go", course.getLanguageId());

    List<String> modules = new ArrayList<>();
    List<String> lessons = new ArrayList<>();
    for (IftModule module : course.modules()) {
      modules.add(module.getName() + " " + ((GoLearningCourse.GoLearningModule)module).getLessonsPath());
      for (KLesson lesson : module.getLessons()) {
        assertSame(module, lesson.getModule());
        lessons.add(lesson.getClass().getSimpleName());
      }
    }
    assertEquals(List.of("Completion learning/go/completion", "Navigation learning/go/navigation", "Run and debug learning/go/running"),
                 modules);
    assertEquals(List.of("GoCompletionWithTabLesson", "GoOccurrencesLesson", "GoRecentFilesLesson", "GoFindInFilesLesson",
                         "GoRunConfigurationLesson"), lessons);
    assertSame(course.modules(), course.modules());
  }
}
