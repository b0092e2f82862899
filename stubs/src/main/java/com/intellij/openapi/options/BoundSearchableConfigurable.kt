// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options

/** A [BoundConfigurable] with an id. */
abstract class BoundSearchableConfigurable(displayName: String, helpTopic: String, private val _id: String = helpTopic) :
  BoundConfigurable(displayName, helpTopic), SearchableConfigurable {
  override fun getId(): String = _id
}
