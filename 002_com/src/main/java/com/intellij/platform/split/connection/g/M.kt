package com.intellij.platform.split.connection.g

/** The answer sent back over a wire to a guest that asked to join. */
enum class M {
  DECLINED,
  USER_DECLINED,
  GUEST_LIMIT_REACHED,
  ACCEPTED,
  PASSWORD_REQUIRED,
}
