/*
 * Runs purchase lookup, SKU lookup, payment and reward claims through PaService and turns each
 * outcome into flows the UI collects. Every request first sets resultFlow to (true, "") as a busy
 * marker. Handlers then reset it to (false, "") and, inside viewModelScope, emit on message,
 * finished, result, showing or skuResult via emitIfSubscribed. paymentInfo, rewardInfo and
 * productId are filled only by restoreState, so calls made before it see null or an empty list.
 */
package vng.com.sdk.internal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Task
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.SkuDetails

class PaymentViewModel @Inject constructor(
  private val paymentManager: PaService,
) : BaseViewModel() {
  lateinit var paymentAction: ApiAction
  var paymentInfo: PaymentInfo? = null
  var rewardInfo: RewardInfo? = null
  /**
   * First element is the busy flag; the second is empty except after pay returns a String, which
   * is stored with the flag still true.
   */
  private val _resultFlow: MutableStateFlow<Pair<Boolean, String>> =
    MutableStateFlow(Pair(false, ""))
  val resultFlow: StateFlow<Pair<Boolean, String>> = _resultFlow.asStateFlow()

  /**
   * Created with no replay, so an event emitted while nobody collects is not kept for later
   * collectors; the same holds for the other event flows.
   */
  private val _finished: MutableSharedFlow<Boolean> = MutableSharedFlow()
  val finished: SharedFlow<Boolean> = _finished.asSharedFlow()

  private val _message: MutableSharedFlow<String> = MutableSharedFlow()
  val message: SharedFlow<String> = _message.asSharedFlow()

  private val _showing: MutableSharedFlow<Boolean> = MutableSharedFlow()
  val showing: SharedFlow<Boolean> = _showing.asSharedFlow()

  private val _result: MutableSharedFlow<Boolean> = MutableSharedFlow()
  val result: SharedFlow<Boolean> = _result.asSharedFlow()

  private val _skuResult: MutableSharedFlow<List<SkuDetails>> = MutableSharedFlow()
  val skuResult: SharedFlow<List<SkuDetails>> = _skuResult.asSharedFlow()
  /**
   * Ids sent to querySkus; replaced in restoreState, and an absent key leaves it empty.
   */
  private var productId: ArrayList<String> = arrayListOf()

  // The names that PaymentFragment reads these by.
  val messages: SharedFlow<String> get() = message
  val successes: SharedFlow<Boolean> get() = result
  val shows: SharedFlow<Boolean> get() = showing
  val resultState: StateFlow<Pair<Boolean, String>> get() = resultFlow
  val skus: SharedFlow<List<SkuDetails>> get() = skuResult

  fun fetchSkuDetails() = querySkuDetails()

  /**
   * Success emits an empty message and finished true only when a Purchase is returned; failure
   * emits the exception message with finished false.
   */
  fun queryPurchases() {
    _resultFlow.value = Pair(true, "")
    paymentManager
      .queryPurchases()
      .addOnSuccessListener { handlePurchase(it) }
      .addOnFailureListener { handleError(it) }
      .addOnCompleteListener { resetLoading(it) }
  }

  fun querySkuDetails() {
    _resultFlow.value = Pair(true, "")
    paymentManager
      .querySkus(productId)
      .addOnSuccessListener { handleSkuResult(it) }
      .addOnFailureListener { handleSkuDetailsError(it) }
      .addOnCompleteListener { resetLoading(it) }
  }

  private fun handleSkuResult(skuDetails: List<SkuDetails>?) {
    // A null list is sent as empty, so skuResult collectors never receive null.
    emitSkuResult(skuDetails ?: emptyList())
  }

  private fun handleSkuDetailsError(e: Exception) {
    val message =
      e.message
        ?: ErrorInfo(LoginErrorCode.NETWORK_ERROR_CODE, ErrorCodeConfig(ApiType.PayStore))
          .buildMessage()
    // Because emitSkuResult treats only a non-blank message as an error, an exception whose
    // message is "" or spaces ends as an empty skuResult rather than a failed result.
    emitSkuResult(emptyList(), message)
  }

  fun pay() {
    // Without payment info there is nothing to pay for.
    paymentInfo?.let { info ->
      _resultFlow.value = Pair(true, "")
      // A String success result keeps the busy flag up and stores the string; any other result
      // reports success with the localized success text. onComplete ignores its arguments and just
      // clears the busy flag.
      paymentManager
        .pay(info)
        .onSuccess { handlePurchaseResult(it) }
        .onFailure { task, exception -> handlePaymentError(task, exception) }
        .onComplete { success, message -> clearLoading(success, message) }
    } ?: setLoading()
  }

  private fun handleRewardError(it: Exception) {
    // A RewardError decides through its retry flag whether showing is true; any other exception
    // sets showing true.
    if (it is RewardError) {
      emitResult(false, it.shouldRetry(), it.message)
    } else {
      emitResult(false, true, it.message)
    }
  }

  private fun handlePurchaseResult(result: Any) {
    if (result is String) {
      _resultFlow.value = Pair(true, result)
    } else {
      emitPaymentResult(true, getString(R.string.purchaseSuccessfullyMessage))
    }
  }

  private fun handlePaymentError(task: Task<*>, exception: Exception) {
    val message =
      exception.message
        ?: ErrorInfo(LoginErrorCode.NETWORK_ERROR_CODE, ErrorCodeConfig(ApiType.Pay))
          .buildMessage()
    emitPaymentResult(false, message)
  }

  fun claimReward() {
    // Unlike pay, a null rewardInfo just returns without touching loading state; success reports
    // result true, showing false and the returned value as message.
    rewardInfo?.let { info ->
      _resultFlow.value = Pair(true, "")
      paymentManager
        .claimReward(info)
        .addOnSuccessListener { emitResult(true, false, it) }
        .addOnFailureListener { handleRewardError(it) }
        .addOnCompleteListener { resetLoading(it) }
    }
  }

  override fun restoreState(savedStateHandle: SavedStateHandle) {
    super.restoreState(savedStateHandle)
    // The other keys are read only when payment_action is present; otherwise paymentAction stays
    // unset and setLoading is called.
    val paymentActionName = savedStateHandle.get<ApiAction>("payment_action")
    if (paymentActionName != null) {
      paymentAction = paymentActionName
      paymentInfo = savedStateHandle.get<PaymentInfo>("payment_info")
      rewardInfo = savedStateHandle.get<RewardInfo>("reward_info")
      productId = savedStateHandle.get<ArrayList<String>>("items_product_list") ?: arrayListOf()
    } else {
      setLoading()
    }
  }

  private fun handleError(it: Exception) {
    emitMessage(false, it.message)
  }

  private fun resetLoading(task: Task<*>) {
    _resultFlow.value = Pair(false, "")
  }

  private fun clearLoading(success: Boolean, message: String) {
    _resultFlow.value = Pair(false, "")
  }

  private fun handlePurchase(purchase: Purchase?) {
    emitMessage(purchase != null)
  }

  private fun emitMessage(success: Boolean, message: String? = null) {
    _resultFlow.value = Pair(false, "")
    // Message goes out before finished, and a null message becomes an empty string.
    viewModelScope.launch {
      _message.emitIfSubscribed(message ?: "")
      _finished.emitIfSubscribed(success)
    }
  }

  private fun emitPaymentResult(success: Boolean, message: String) {
    _resultFlow.value = Pair(false, "")
    viewModelScope.launch {
      _message.emitIfSubscribed(message)
      _result.emitIfSubscribed(success)
    }
  }

  private fun emitResult(result: Boolean, showing: Boolean, message: String? = null) {
    _resultFlow.value = Pair(false, "")
    // Order here is showing, result, then message, unlike the message-first order of the other
    // emitters.
    viewModelScope.launch {
      _showing.emitIfSubscribed(showing)
      _result.emitIfSubscribed(result)
      _message.emitIfSubscribed(message ?: "")
    }
  }

  private fun emitSkuResult(skuDetails: List<SkuDetails>, message: String? = null) {
    _resultFlow.value = Pair(false, "")
    viewModelScope.launch {
      // A blank message such as "  " counts as none, so the list goes to skuResult; any other
      // message is emitted on message, followed by result false, and the list is dropped.
      if (message != null && message.trim().isNotEmpty()) {
        _message.emitIfSubscribed(message)
        _result.emitIfSubscribed(false)
      } else {
        _skuResult.emitIfSubscribed(skuDetails)
      }
    }
  }
}
