/*
 * Runs one payment-related job, chosen by the view model's paymentAction, and hands its outcome to
 * the hosting activity. onLayoutReady starts the view model call, and observeLoading zips the view
 * model's result flows so each message travels with its matching flags. A handler then routes the
 * outcome through the forward and report methods into ReceiverRegistry, under a string key per
 * action, and sets the activity's loading state. Only PAY and GET_PRODUCT_LIST results pass
 * through a notice dialog first.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import vng.com.sdk.R
import vng.com.sdk.core.data.models.SkuDetails

internal class PaymentFragment : BaseViewBindingFragment<PaymentBinding, PaymentViewModel>() {
    override fun getViewModelClass(): Class<PaymentViewModel> {
        return PaymentViewModel::class.java
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): PaymentBinding {
        return PaymentBinding.inflate(inflater, null, false)
    }

    /**
     * At most one request starts here, picked by paymentAction, and its results come back through
     * the flows collected in observeLoading.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        with(viewModel) {
            when (paymentAction) {
                ApiAction.PAY -> {
                    pay()
                }

                ApiAction.CHECK_ITEM_REWARD -> {
                    queryPurchases()
                }

                ApiAction.VERIFY_REWARD -> {
                    claimReward()
                }

                ApiAction.GET_PRODUCT_LIST -> {
                    fetchSkuDetails()
                }
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        // Each zipped emission is turned into an action that runs right away in onEach.
        viewModel.messages.zip(viewModel.successes) { message, success ->
            {
                showPaymentNotice(message, success)
            }
        }.onEach { it() }.collectWhenResumed(lifecycleScope)
        // zip pairs emissions one-to-one in order, so a message is handled only once its matching
        // finished value has arrived. Each of these chains subscribes to messages on its own.
        viewModel.messages.zip(viewModel.finished) { message, finished ->
            {
                checkItemReward(finished, message)
            }
        }.onEach { it() }.collectWhenResumed(lifecycleScope)
        // Nesting the zips pairs three flows in order: if messages emits "A" and "B" while
        // successes emits true and shows emits false, only ("A", true, false) is handled until a
        // second success and a second show arrive.
        viewModel.messages.zip(viewModel.successes) { message, success -> message to success }.zip(viewModel.shows) { (message, success), showing ->
            {
                verifyReward(success, showing, message)
            }
        }.onEach {
            it()
        }.collectWhenResumed(lifecycleScope)
        // resultState is a pair whose first and second items go to loading as separate arguments.
        viewModel.resultState.onEach {
            loading(
                it.first,
                it.second
            )
        }.collectWhenResumed(lifecycleScope)
        // Product lists are forwarded as they arrive, with no notice dialog.
        viewModel.skus.onEach {
            forwardProductList(it)
        }.collectWhenResumed(lifecycleScope)
    }

    /**
     * This runs for every message and success pair. For any action other than PAY or
     * GET_PRODUCT_LIST it shows nothing, so CHECK_ITEM_REWARD and VERIFY_REWARD are reported only
     * through their own zipped chains.
     */
    private fun showPaymentNotice(message: String, success: Boolean) {
        when (viewModel.paymentAction) {
            ApiAction.PAY -> {
                showNoticeDialog(
                    StringUtils.getString(R.string.notice),
                    message,
                    StringUtils.getString(R.string.ok)
                ) {
                    // The result is reported only when the dialog's confirm action runs.
                    retryPayment(
                        success,
                        message
                    )
                }
            }

            ApiAction.GET_PRODUCT_LIST -> {
                showNoticeDialog(
                    StringUtils.getString(R.string.notice),
                    message,
                    StringUtils.getString(R.string.ok)
                ) {
                    // Confirming reports an empty list under the same key that is used when skus
                    // emits real data.
                    reloadProductList()
                }
            }

            else -> {}
        }
    }

    private fun retryPayment(success: Boolean, message: String) {
        forwardPaymentResult(success, message)
    }

    private fun reloadProductList() {
        forwardProductList(listOf())
    }

    private fun checkItemReward(finished: Boolean, message: String) {
        when (viewModel.paymentAction) {
            ApiAction.CHECK_ITEM_REWARD -> {
                forwardCheckItemReward(finished, message)
            }

            else -> {}
        }
    }

    private fun verifyReward(success: Boolean, shows: Boolean, message: String) {
        when (viewModel.paymentAction) {
            ApiAction.VERIFY_REWARD -> {
                forwardVerifyReward(success, shows, message)
            }

            else -> {}
        }
    }

    private fun forwardPaymentResult(success: Boolean, message: String) {
        reportPaymentResult(success, message)
    }

    private fun forwardCheckItemReward(finished: Boolean, message: String) {
        reportCheckItemReward(finished, message)
    }

    private fun forwardVerifyReward(success: Boolean, shows: Boolean, message: String) {
        reportVerifyReward(success, shows, message)
    }

    private fun forwardProductList(products: List<SkuDetails>) {
        reportProductList(products)
    }

    /**
     * Both branches register under "payment": a success carries a ResultData with no message, and
     * a failure carries the message. Nothing happens when baseActivity is null.
     */
    private fun reportPaymentResult(success: Boolean, message: String) {
        if (success) {
            baseActivity?.run {
                ReceiverRegistry.getInstance(this)
                    .register(ResultData<Unit>(), "payment")
                this.setLoading(true)
            }
        } else {
            baseActivity?.run {
                ReceiverRegistry.getInstance(this).register(
                    ResultData<Unit>(message = message),
                    "payment"
                )
                this.setLoading(true)
            }
        }
    }

    /**
     * The finished flag and message are wrapped in a BroadcastRequest keyed "check_item_reward".
     */
    private fun reportCheckItemReward(finished: Boolean, message: String) {
        baseActivity?.run {
            ReceiverRegistry.getInstance(this).register(
                BroadcastRequest(finished, message),
                "check_item_reward"
            )
            this.setLoading(true)
        }
    }

    /**
     * VerifyRewardReceiverResult takes success, message, shows, an order different from this
     * method's parameters, so keep the arguments aligned when editing.
     */
    private fun reportVerifyReward(success: Boolean, shows: Boolean, message: String) {
        baseActivity?.let {
            ReceiverRegistry.getInstance(it).register(
                VerifyRewardReceiverResult(success, message, shows),
                "verify_reward"
            )
            it.setLoading(true)
        }
    }

    /**
     * The list is wrapped in ResultData keyed "get_product_list". An empty list is registered the
     * same way.
     */
    private fun reportProductList(products: List<SkuDetails>) {
        baseActivity?.run {
            ReceiverRegistry.getInstance(this).register(
                ResultData(products),
                "get_product_list"
            )
            this.setLoading(true)
        }
    }

    private fun showNoticeDialog(
        title: String, message: String, confirmLabel: String, onConfirm: () -> Unit,
    ) {
        showAlertWithAction(title, message, confirmLabel, onConfirm)
    }
}
