package com.selradex.project;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

/** Told when the set-up of a new Go project (SDK, modules) is finished. */
public interface GoProjectLifecycleListener {
  Topic<GoProjectLifecycleListener> TOPIC = new Topic<>(GoProjectLifecycleListener.class, Topic.BroadcastDirection.NONE);

  void setupFinished(@NotNull Project project);
}
