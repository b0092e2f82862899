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
 * A licence session for the host's product: kept with the product, its code (as the product's and as the licence's),
 * version and build, the host's plug-ins, the licence server, and the callbacks told when a licence is confirmed or
 * the licensing facade changes.
 */
public final class G8 extends G5 {
  private final Z descriptor;
  private final String productCode;
  private final String licenseCode;
  private final String version;
  private final String build;
  private final List<b> plugins;
  private final long key;
  private final String serverUrl;
  private final CompletableFuture<Project> project;
  private final Function2<Project, Boolean, Unit> onLicenseConfirmed;
  private final Function2<Project, LicensingFacade, Unit> onLicensingFacadeChanged;
  private final File configDir;

  public G8(Z descriptor, String productCode, String licenseCode, String version, String build, List<b> plugins, long key,
            String serverUrl, CompletableFuture<Project> project, Function2<Project, Boolean, Unit> onLicenseConfirmed,
            Function2<Project, LicensingFacade, Unit> onLicensingFacadeChanged, File configDir) {
    this.descriptor = descriptor;
    this.productCode = productCode;
    this.licenseCode = licenseCode;
    this.version = version;
    this.build = build;
    this.plugins = plugins;
    this.key = key;
    this.serverUrl = serverUrl;
    this.project = project;
    this.onLicenseConfirmed = onLicenseConfirmed;
    this.onLicensingFacadeChanged = onLicensingFacadeChanged;
    this.configDir = configDir;
  }
}
