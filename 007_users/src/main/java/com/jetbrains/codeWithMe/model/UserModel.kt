package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.ViewableMap

/** The users of a collaboration session as host and guests share them. */
class UserModel {
  /** Every user of the session by id. */
  val users: ViewableMap<RdUserId, RdUserModel> = ViewableMap()

  val userProperties: ViewableMap<RdUserId, RdUserProperties> = ViewableMap()

  /** The users following this one. */
  val followers: ViewableList<RdUserId> = ViewableList()

  /** The user this one follows, none when not following. */
  val follow: Property<RdUserId?> = Property(null)

  val followingRequest: Signal<RdUserFollowingRequest> = Signal()

  val stopFollowingRequest: Signal<RdUserId> = Signal()

  val followingRetarget: Signal<RdUserFollowingRetarget> = Signal()

  /** Asks to show where the user is. */
  val jumpTo: Signal<RdUserId> = Signal()
}
