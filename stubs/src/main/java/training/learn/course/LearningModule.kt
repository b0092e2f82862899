// Stand-in for the host platform: only what this project calls.
package training.learn.course

open class LearningModule(id: String, name: String, description: String, primaryLanguage: String?, moduleType: LessonType,
                          initLessons: () -> List<KLesson>) : IftModule(id, name, description, primaryLanguage, moduleType, initLessons)
