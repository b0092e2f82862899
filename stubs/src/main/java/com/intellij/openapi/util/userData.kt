// Stand-in for the host platform: only what this project calls.
@file:JvmName("UserDataKt")
package com.intellij.openapi.util

/** Removes the value of the key; the value it had. */
fun <T> UserDataHolder.removeUserData(key: Key<T>): T? {
  val value = getUserData(key)
  putUserData(key, null)
  return value
}

/** Sets the value of the key to what the update makes of it; the value it had. */
fun <T> UserDataHolder.getAndUpdateUserData(key: Key<T>, update: (T?) -> T?): T? {
  synchronized(this) {
    val value = getUserData(key)
    putUserData(key, update(value))
    return value
  }
}
