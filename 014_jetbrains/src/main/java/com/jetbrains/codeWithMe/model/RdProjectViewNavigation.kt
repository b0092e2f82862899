package com.jetbrains.codeWithMe.model

/** A guest's request to navigate to the project view nodes [nodeIds]. */
class RdProjectViewNavigation(val nodeIds: List<Int>, val requestFocus: Boolean)
