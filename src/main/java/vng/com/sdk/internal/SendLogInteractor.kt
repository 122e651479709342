package vng.com.sdk.internal

/**
 * Use case that sends one log payload through the string fetcher and returns its result as is.
 */
class SendLogInteractor(
  private val sendLogRepository: StringFetcher2
) : MultiRepositoryUseCase<Result2<String>, LogParam, StringFetcher2, SendLogUseCaseParam>(
  sendLogRepository
) {

  override fun inject(component: ComponentSubcomponent) {
    component.inject(this)
  }

  /**
   * The payload comes straight from the params' own log request value.
   */
  override suspend fun toPayload(params: SendLogUseCaseParam): LogParam {
    return params.getLogRequestValue()
  }

  override suspend fun sendLog(logParam: LogParam): Result2<String> {
    return sendLogRepository.fetch(logParam)
  }
}
