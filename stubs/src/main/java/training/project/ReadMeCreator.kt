// Stand-in for the host platform: only what this project calls.
package training.project

/** Writes the learning project's read-me; a language can change the text on indexing. */
open class ReadMeCreator {
  open val indexingDescription: String = ""
}
