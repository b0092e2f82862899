package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property

/** Identifies a user of a collaboration session by the value of its client id. */
data class RdUserId(val clientIdValue: String)

/** A user of the session: its id, display name and the color bucket it is drawn with. */
data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)

/** What changes about a user while the session runs. */
class RdUserProperties {
  val connected: Property<Boolean> = Property(false)
}

/** A request that the user [userId] follows the requester; with [force] it is not asked first. */
data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)

/** Following [fromUser] now follows [toUser], whom [fromUser] follows. */
data class RdUserFollowingRetarget(val fromUser: RdUserModel, val toUser: RdUserModel)
