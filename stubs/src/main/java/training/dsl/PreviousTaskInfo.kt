// Stand-in for the host platform: only what this project calls.
package training.dsl

import java.awt.Component

/** What the task before the current one left: the component it found, if any. */
class PreviousTaskInfo(val ui: Component? = null)
