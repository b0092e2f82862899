package com.intellij.ide.G.L;

import com.intellij.ide.G.Z;
import com.intellij.ide.G.a.b;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * A licence session whose licence comes from a plug-in of the host: kept with the product it is for, the host's
 * plug-ins, the licence server, and the callbacks told when a licence is confirmed or the licensing facade changes.
 */
public final class GP extends G5 {
  private final Z descriptor;
  private final String productCode;
  private final String version;
  private final List<b> plugins;
  private final long key;
  private final String serverUrl;
  private final CompletableFuture<Project> project;
  private final Function2<Project, Boolean, Unit> onLicenseConfirmed;
  private final Function2<Project, LicensingFacade, Unit> onLicensingFacadeChanged;
  private final File configDir;

  public GP(Z descriptor, String productCode, String version, List<b> plugins, int keyHigh, String serverUrl, int keyLow,
            CompletableFuture<Project> project, Function2<Project, Boolean, Unit> onLicenseConfirmed,
            Function2<Project, LicensingFacade, Unit> onLicensingFacadeChanged, File configDir) {
    this.descriptor = descriptor;
    this.productCode = productCode;
    this.version = version;
    this.plugins = plugins;
    this.key = ((long)keyHigh << 32) | (keyLow & 0xffffffffL);
    this.serverUrl = serverUrl;
    this.project = project;
    this.onLicenseConfirmed = onLicenseConfirmed;
    this.onLicensingFacadeChanged = onLicensingFacadeChanged;
    this.configDir = configDir;
  }
}
