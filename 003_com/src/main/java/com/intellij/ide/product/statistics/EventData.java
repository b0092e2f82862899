package com.intellij.ide.product.statistics;

/** What an about dialog event reports. */
public interface EventData {
}
