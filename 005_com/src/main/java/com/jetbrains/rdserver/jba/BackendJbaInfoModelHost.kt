/*
 * Exposes account sign-in data and account and license requests for one client app session by
 * going through that session's protocol model. The two read-only views follow the model's auth
 * data property and turn each new value into user data or an ID token. Each suspend method wraps
 * its arguments in a params object, starts the matching model call with startSuspending, and
 * converts the reply with fromModel.
 */
package com.jetbrains.rdserver.jba

import com.intellij.ide.gdpr.Version
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.GetLicensesParams
import com.jetbrains.rd.ide.model.IssueTrialLicenseParams
import com.jetbrains.rd.ide.model.JbaAuthDataModel
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.RecordAgreementAcceptanceParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.codeWithMe.jba.fromModel
import com.jetbrains.rd.platform.codeWithMe.jba.toModel
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rdserver.core.protocol

class BackendJbaInfoModelHost(private val session: ClientAppSession) {
  companion object {
    /**
     * One instance per session, looked up through the session's service container rather than
     * constructed directly.
     */
    fun getInstance(session: ClientAppSession): BackendJbaInfoModelHost = session.service<BackendJbaInfoModelHost>()
  }

  /**
   * Built at construction, so it binds to whatever model the session's protocol holds at that
   * moment; later changes to jbaAuthData flow through the map.
   */
  val userData: IPropertyView<JBAccountInfoService.JBAData?> = jbaInfoModel.jbaAuthData.map { jbaAuthData: JbaAuthDataModel? ->
    userDataFrom(jbaAuthData)
  }

  /**
   * Yields null whenever no auth data is set.
   */
  val idToken: IPropertyView<String?> = jbaInfoModel.jbaAuthData.map { jbaAuthData: JbaAuthDataModel? ->
    idTokenFrom(jbaAuthData)
  }

  suspend fun getServiceConfiguration(): JBAccountInfoService.JbaServiceConfiguration {
    return jbaInfoModel.getServiceConfiguration.startSuspending(Unit).fromModel()
  }

  suspend fun performLogin(loginMode: JBAccountInfoService.LoginMode, authProviderId: String?): JBAccountInfoService.LoginResult {
    val loginParams = LoginParams(loginMode.toModel(), authProviderId)
    return jbaInfoModel.performLogin.startSuspending(loginParams).fromModel()
  }

  suspend fun getAvailableLicenses(productCode: String): JBAccountInfoService.LicenseListResult {
    val getLicensesParams = GetLicensesParams(productCode)
    return jbaInfoModel.getAvailableLicenses.startSuspending(getLicensesParams).fromModel()
  }

  suspend fun issueTrialLicense(productCode: String, consentOptions: List<String>): JBAccountInfoService.LicenseListResult {
    val issueTrialLicenseParams = IssueTrialLicenseParams(consentOptions, productCode)
    return jbaInfoModel.issueTrialLicense.startSuspending(issueTrialLicenseParams).fromModel()
  }

  /**
   * Sends the same params type as getAvailableLicenses, carrying only the product code, so no
   * consent options are passed.
   */
  suspend fun dryRunIssueTrialLicense(productCode: String): JBAccountInfoService.LicenseListResult {
    val getLicensesParams = GetLicensesParams(productCode)
    return jbaInfoModel.issueTrialLicenseDryRun.startSuspending(getLicensesParams).fromModel()
  }

  suspend fun recordAgreementAcceptance(productCode: String, documentName: String, acceptedVersion: Version): JBAccountInfoService.AgreementAcceptanceResult {
    // The version travels as text produced by Version.toString.
    val accepteredVersionString = acceptedVersion.toString()
    return jbaInfoModel.recordAgreementAcceptance.startSuspending(RecordAgreementAcceptanceParams(productCode, documentName, accepteredVersionString)).fromModel()
  }

  /**
   * A getter with no backing field, so every access re-reads session.protocol, and the
   * initializers above can use it before this declaration.
   */
  private val jbaInfoModel: JbaInfoModel get() = session.protocol.jbaInfoModel

  /**
   * Returns null if either the auth data or its user is absent.
   */
  private fun userDataFrom(jbaAuthData: JbaAuthDataModel?): JBAccountInfoService.JBAData? {
    if (jbaAuthData == null) return null
    val jbaUserModel = jbaAuthData.jbaUser
    if (jbaUserModel == null) return null
    return jbaUserModel.fromModel()
  }

  private fun idTokenFrom(jbaAuthData: JbaAuthDataModel?): String? {
    return jbaAuthData?.idToken
  }
}
