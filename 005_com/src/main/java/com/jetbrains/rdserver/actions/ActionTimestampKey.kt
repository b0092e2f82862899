package com.jetbrains.rdserver.actions

/** Names a kind of [ActionTimestamp] (after the data key it fills) together with the type of its model. */
class ActionTimestampKey<T : ActionTimestamp<M>, M : Any>(val name: String) {
  override fun toString(): String = name
}
