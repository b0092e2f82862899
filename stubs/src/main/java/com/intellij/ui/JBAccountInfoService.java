// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import java.util.List;

/** The user's account: who is signed in, sign-in, and the licences of the account. */
public interface JBAccountInfoService {
  final class JBAData {
    public final String id;
    public final String loginName;
    public final String email;
    public final String presentableName;

    public JBAData(String id, String loginName, String email, String presentableName) {
      this.id = id;
      this.loginName = loginName;
      this.email = email;
      this.presentableName = presentableName;
    }
  }

  final class JbaServiceConfiguration {
    public final String accountUrl;

    public JbaServiceConfiguration(String accountUrl) { this.accountUrl = accountUrl; }
  }

  enum LoginMode { AUTO, BROWSER, TOKEN }

  /** Signed in as {@code user}, or failed with {@code errorMessage}. */
  final class LoginResult {
    public final JBAData user;
    public final String errorMessage;

    public LoginResult(JBAData user, String errorMessage) {
      this.user = user;
      this.errorMessage = errorMessage;
    }
  }

  /** The licences found, or why none could be listed. */
  final class LicenseListResult {
    public final List<String> licenseIds;
    public final String errorMessage;

    public LicenseListResult(List<String> licenseIds, String errorMessage) {
      this.licenseIds = licenseIds;
      this.errorMessage = errorMessage;
    }
  }

  final class AgreementAcceptanceResult {
    public final boolean recorded;
    public final String errorMessage;

    public AgreementAcceptanceResult(boolean recorded, String errorMessage) {
      this.recorded = recorded;
      this.errorMessage = errorMessage;
    }
  }
}
