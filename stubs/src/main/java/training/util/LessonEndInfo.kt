// Stand-in for the host platform: only what this project calls.
package training.util

/** How a lesson ended: completed or not, and at which task. */
class LessonEndInfo(val lessonPassed: Boolean, val currentTaskIndex: Int, val currentVisualIndex: Int)
