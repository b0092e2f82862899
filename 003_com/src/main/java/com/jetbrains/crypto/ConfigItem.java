package com.jetbrains.crypto;

/** One item of a data sharing configuration. */
public interface ConfigItem {
}
