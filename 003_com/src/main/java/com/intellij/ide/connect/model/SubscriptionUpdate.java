package com.intellij.ide.connect.model;

/** One update of a subscription to the licensing service. */
public interface SubscriptionUpdate {
}
