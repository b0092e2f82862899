package com.jetbrains.rdserver.actions

/** The names an update session keeps an action's presentation under. */
internal const val PROP_KEY_FOR_PRESENTATION = "presentation"

/** The names an update session keeps the children a group can perform under. */
internal const val PROP_KEY_FOR_CAN_BE_PERFORMED = "canBePerformed"
