package com.jetbrains.rdserver.actions

/**
 * A piece of a guest's action context sent with the action as [model] under [key];
 * on the backend [getData] gives the value it stands for.
 */
abstract class ActionTimestamp<M : Any>(val key: ActionTimestampKey<*, M>, val model: M) {
  abstract fun getData(): Any?
}
