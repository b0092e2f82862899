package com.jetbrains.codeWithMe.model

import java.util.UUID

/** Sent with a guest's action: the port forwarding suggestion the action is about. */
class SuggestionTimestampModel(val suggestionId: UUID)
