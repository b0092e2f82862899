// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** The setup of a language runtime on a target, of a runtime type id, with the state of its volumes. */
public abstract class LanguageRuntimeConfiguration {
  private final String myTypeId;
  private final Map<String, VolumeState> myVolumes = new HashMap<>();

  protected LanguageRuntimeConfiguration(String typeId) { myTypeId = typeId; }

  public String getTypeId() { return myTypeId; }

  /** Hands the saved state of the volume (null when none was set) to the saver. */
  public void saveInState(LanguageRuntimeType.VolumeDescriptor volumeDescriptor, Consumer<VolumeState> doSave) {
    doSave.accept(myVolumes.get(volumeDescriptor.getType()));
  }

  /** Keeps the state of the volume; null forgets it. */
  public void loadVolumeState(LanguageRuntimeType.VolumeDescriptor volumeDescriptor, VolumeState state) {
    if (state == null) myVolumes.remove(volumeDescriptor.getType());
    else myVolumes.put(volumeDescriptor.getType(), state);
  }

  public VolumeState getVolumeState(LanguageRuntimeType.VolumeDescriptor volumeDescriptor) {
    return myVolumes.get(volumeDescriptor.getType());
  }

  /** Where a volume lives on the target. */
  public static class VolumeState {
    private String myRemotePath;

    public String getRemotePath() { return myRemotePath; }

    public void setRemotePath(String remotePath) { myRemotePath = remotePath; }
  }
}
