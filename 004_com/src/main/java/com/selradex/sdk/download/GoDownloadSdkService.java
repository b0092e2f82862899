package com.selradex.sdk.download;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/** The Go SDKs being downloaded in this application, offered in the SDK lists while their download runs. */
@Service(Service.Level.APP)
public final class GoDownloadSdkService {
  private final Set<GoDownloadingSdk> myDownloadingSdks = ConcurrentHashMap.newKeySet();

  public static GoDownloadSdkService getInstance() {
    return ApplicationManager.getApplication().getService(GoDownloadSdkService.class);
  }

  public @NotNull Collection<GoDownloadingSdk> getDownloadingSdks() {
    return List.copyOf(myDownloadingSdks);
  }

  public void addDownloadingSdk(@NotNull GoDownloadingSdk sdk) {
    myDownloadingSdks.add(sdk);
  }

  public void removeDownloadingSdk(@NotNull GoDownloadingSdk sdk) {
    myDownloadingSdks.remove(sdk);
  }
}
