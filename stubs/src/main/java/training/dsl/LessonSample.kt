// Stand-in for the host platform: only what this project calls.
package training.dsl

/** A lesson's sample text with its markers taken out: where the caret starts and what is selected. */
class LessonSample(val text: String, val startOffset: Int, val selection: Pair<Int, Int>? = null)
