/*
 * An application service that keeps a saved set of SDK home URLs in go.sdk.xml, which does not
 * roam, and turns them into a sorted SDK list on request. reloadSdks copies the saved URLs under a
 * lock and builds an SDK from each. Outside unit tests it also adds paths from GoSdkPathDiscoverer
 * and SDKs still downloading, merging entries that share a home path. It sorts the list newest
 * version first, hands it to the consumer and then caches it for getAllGoSdks. addSdk only records
 * a URL, so the new SDK appears after the next reload.
 */
package com.selradex.sdk.combobox;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.download.GoDownloadSdkService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.containers.CollectionFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashingStrategy;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service
@State(name = "GoSdkList",
  storages = @Storage(value = "go.sdk.xml", roamingType = RoamingType.DISABLED, exportable = true))
public final class GoSdkList implements PersistentStateComponent<GoSdkList> {
  /**
   * Two SDKs count as one when their home URLs compare equal as paths, so a saved URL and a
   * discovered path to the same home merge into one entry; null only equals null, by identity.
   */
  private static final HashingStrategy<GoSdk> STRATEGY = new HashingStrategy<>() {
    @Override
    public int hashCode(@Nullable GoSdk o) {
      return FileUtil.pathHashCode(o == null ? null : o.getHomeUrl());
    }

    @Override
    public boolean equals(GoSdk o1, GoSdk o2) {
      return o1 == o2 ||
             o1 != null && o2 != null && FileUtil.comparePaths(o1.getHomeUrl(), o2.getHomeUrl()) == 0;
    }
  };

  /**
   * Only this set is persisted, because getState hands back the service itself. Every access to it
   * outside loadState synchronizes on the set.
   */
  @Tag("sdk-url")
  private final Set<String> mySdkUrls = new HashSet<>();
  /**
   * Holds the result of the last reloadSdks and stays empty until the first reload; volatile so
   * other threads see the replaced list.
   */
  private transient volatile List<GoSdk> myLoadedSdks = Collections.emptyList();

  public static GoSdkList getInstance() {
    return ApplicationManager.getApplication().getService(GoSdkList.class);
  }

  /**
   * Returns the cached list only, without running discovery.
   */
  public List<GoSdk> getAllGoSdks() { return myLoadedSdks; }

  public void addSdk(@NotNull GoSdk sdk) {
    // Only the home URL is kept; the SDK object is rebuilt from it on each reload.
    addSdk(sdk.getHomeUrl());
  }

  public void addSdk(@NotNull String homeUrl) {
    synchronized (mySdkUrls) {
      mySdkUrls.add(homeUrl);
    }
  }

  @Override
  public @NotNull GoSdkList getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull GoSdkList state) {
    // Copies the loaded fields into this instance, because the service object is its own state;
    // SDKs are not rebuilt until reloadSdks runs.
    XmlSerializerUtil.copyBean(state, this);
  }

  public void reloadSdks(@Nullable Project project, @NotNull Consumer<List<GoSdk>> consumer) {
    Set<GoSdk> result = CollectionFactory.createCustomHashingStrategySet(STRATEGY);
    Set<String> sdkUrls;
    // The copy lets the loop run without holding the lock, and an addSdk during the loop cannot
    // disturb the iteration.
    synchronized (mySdkUrls) {
      sdkUrls = new HashSet<>(mySdkUrls);
    }
    for (String homeUrl : sdkUrls) {
      GoSdk sdk = GoSdk.fromUrl(homeUrl, true);
      // URLs that give GoSdk.NULL are left out of the list but stay saved.
      if (sdk != GoSdk.NULL) result.add(sdk);
    }
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      for (String homePath : GoSdkPathDiscoverer.suggestSdkPaths(project)) {
        // Paths already saved as the same string are skipped; any other overlap is merged by
        // STRATEGY.
        if (!mySdkUrls.contains(homePath)) {
          GoSdk sdk = GoSdk.fromHomePath(homePath, true);
          if (sdk != GoSdk.NULL) result.add(sdk);
        }
      }
      // A set keeps the first equal element, so a downloading SDK whose home path is already
      // present is not added again.
      result.addAll(GoDownloadSdkService.getInstance().getDownloadingSdks());
    }
    // Negating compareVersions reverses its order: if it ranks 1.21 below 1.22, the list starts
    // with 1.22.
    List<GoSdk> sortedResult = ContainerUtil.sorted(result, (o1, o2) -> -GoSdkUtil.compareVersions(o1 != null ? o1.getVersion() : null,
                                                                                                   o2 != null ? o2.getVersion() : null));
    // The consumer runs before the cache is replaced, so getAllGoSdks still returns the previous
    // list during the callback.
    consumer.accept(sortedResult);
    myLoadedSdks = sortedResult;
  }
}
