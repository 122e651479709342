/*
 * Log-sending use case. request turns a SendLogUseCaseParam into its LogParam through
 * getLogRequestValue, and handleResponse passes that payload to SendLogRepository.fetch and
 * returns its SdkResult<String> unchanged.
 */
package vng.com.sdk.internal

internal class SendLogInteractor(
  private val sendLogRepository: SendLogRepository
) : MultiRepositoryUseCase(
  sendLogRepository
) {

  override fun inject(component: ComponentSubcomponent) {
    component.inject(this)
  }

  override suspend fun request(input: SendLogUseCaseParam): LogParam = toPayload(input)

  override suspend fun handleResponse(response: LogParam): SdkResult<String> = sendLog(response)

  suspend fun toPayload(params: SendLogUseCaseParam): LogParam {
    return params.getLogRequestValue()
  }

  suspend fun sendLog(logParam: LogParam): SdkResult<String> {
    return sendLogRepository.fetch(logParam)
  }
}
