package com.selradex.testing;

import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;
import org.jetbrains.annotations.NotNull;

/** Receives the service messages the JSON events of "go test -json" are turned into. */
public interface GoTestEventProcessor {
  /** False when the message was not taken. */
  boolean processEvent(@NotNull String message, @NotNull OutputType outputType, ServiceMessageVisitor visitor);
}
