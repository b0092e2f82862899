package com.intellij.ide.about;

import java.util.concurrent.CompletionStage;

/** The settings of the subscription tips: which are set, which features are on, and whether they may be tracked. */
public interface TipsSettings {
  CompletionStage<Void> mayTrack();

  void setPropertyValue(String key, boolean isApplicable, long accessKey);

  boolean isPropertySet(long accessKey, String key);

  boolean isFeatureEnabled(int keyHigh, int keyLow);
}
