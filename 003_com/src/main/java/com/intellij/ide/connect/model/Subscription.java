package com.intellij.ide.connect.model;

import java.util.function.Consumer;

/** A subscription to the licensing service's updates of one name; each update goes to the consumer. */
public final class Subscription {
  private final String name;
  private final Consumer<SubscriptionUpdate> consumer;

  public Subscription(long key, String name, Consumer<SubscriptionUpdate> consumer) {
    this.name = name;
    this.consumer = consumer;
  }

  public void deliver(SubscriptionUpdate update) {
    consumer.accept(update);
  }
}
