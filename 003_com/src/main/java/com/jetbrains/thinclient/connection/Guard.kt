package com.jetbrains.thinclient.connection

/** How a launch of the thin client ended. */
enum class Guard {
  OK,
  LAUNCHED_IN_OTHER_PROCESS,
  USER_CANCELED,
  OTHER_CONTROLLER_LAUNCHED,
  HOST_EXIT,
  CONNECTION_DECLINED,
  UNEXPECTED_ERROR,
  CONNECTION_PROBLEM,
}
