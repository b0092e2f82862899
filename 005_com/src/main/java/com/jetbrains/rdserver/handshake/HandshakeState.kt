package com.jetbrains.rdserver.handshake

/** The host's decision on a guest that asks to join. */
enum class HandshakeState {
  /** The host refused the guest. */
  DECLINED,

  /** No more guests may join: the guest list is full. */
  ALREADY_CONNECTED,

  /** The guest may join. */
  ACCEPTED,

  /** The guest must give the session password first. */
  PASSWORD_REQUIRED,
}
