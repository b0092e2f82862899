// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.util.WeakHashMap

/** The account part of a guest's protocol: the guest's sign-in data and the account calls the guest answers. */
class JbaInfoModel {
  val jbaAuthData: IProperty<JbaAuthDataModel?> = Property(null)
  val getServiceConfiguration: RdCall<Unit, JbaServiceConfigurationModel> = RdCall()
  val performLogin: RdCall<LoginParams, JbaLoginResult> = RdCall()
  val getAvailableLicenses: RdCall<GetLicensesParams, JbaLicenseListResult> = RdCall()
  val issueTrialLicense: RdCall<IssueTrialLicenseParams, JbaLicenseListResult> = RdCall()
  val issueTrialLicenseDryRun: RdCall<GetLicensesParams, JbaLicenseListResult> = RdCall()
  val recordAgreementAcceptance: RdCall<RecordAgreementAcceptanceParams, JbaAgreementAcceptanceResult> = RdCall()
}

private val jbaInfoModels = WeakHashMap<IProtocol, JbaInfoModel>()

/** The account model of this protocol, made on first use. */
val IProtocol.jbaInfoModel: JbaInfoModel
  get() = synchronized(jbaInfoModels) { jbaInfoModels.getOrPut(this) { JbaInfoModel() } }
