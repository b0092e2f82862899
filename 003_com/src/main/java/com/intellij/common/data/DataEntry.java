package com.intellij.common.data;

/** One record of the data a licensing dialog shows. */
public interface DataEntry {
}
