// Stand-in for the host platform: only what this project calls.
package com.intellij.diagnostic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The errors of this run; each one added is told to the listeners. */
public final class MessagePool {
  private static final MessagePool INSTANCE = new MessagePool();
  private final List<AbstractMessage> errors = new CopyOnWriteArrayList<>();
  private final List<MessagePoolListener> listeners = new CopyOnWriteArrayList<>();

  public static MessagePool getInstance() { return INSTANCE; }

  public void addIdeFatalMessage(AbstractMessage message) {
    errors.add(message);
    for (MessagePoolListener l : listeners) l.newEntryAdded();
  }

  public List<AbstractMessage> getFatalErrors(boolean includeReadMessages, boolean includeSubmittedMessages) {
    return List.copyOf(errors);
  }

  public void addListener(MessagePoolListener listener) { listeners.add(listener); }

  public void removeListener(MessagePoolListener listener) { listeners.remove(listener); }
}
