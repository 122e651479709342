/*
 * Turns requests from the empty host screen into results on shared flows: secure-account checks,
 * event buttons, translations, AiHelp messages, and IronSource and Meta Audience Network ad calls.
 * Each request method gets a use case through dagger Lazy, and a collector in viewModelScope
 * passes each result into a private MutableSharedFlow that is exposed read-only. These flows are
 * created with no replay, so the host must collect the matching public flow before calling a
 * method, or early results are lost. restoreState reloads the pending EmptyAction, and gameConfig
 * and userConfig must be injected before the config-based methods run.
 */
package vng.com.sdk.internal.core.ui.fragments.empty

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import vng.com.sdk.internal.ActivityHolder
import vng.com.sdk.internal.AdEvent
import vng.com.sdk.internal.AiHelpApiConfigRequest
import vng.com.sdk.internal.AiHelpUseCase
import vng.com.sdk.internal.AiHelpUserMessage
import vng.com.sdk.internal.BaseRequestHandler
import vng.com.sdk.internal.BaseViewModel
import vng.com.sdk.internal.CallbackWithScope
import vng.com.sdk.internal.ConfigProvider
import vng.com.sdk.internal.EventButtonHandler
import vng.com.sdk.internal.EventButtonInput
import vng.com.sdk.internal.GameConfig
import vng.com.sdk.internal.IronAdapterHolder
import vng.com.sdk.internal.IronSourceStateRequest
import vng.com.sdk.internal.IronSourceUseCase
import vng.com.sdk.internal.MetaAdEvent
import vng.com.sdk.internal.MetaInterstitialParams
import vng.com.sdk.internal.PlacementRequest
import vng.com.sdk.internal.RequestHolder
import vng.com.sdk.internal.RequestParam
import vng.com.sdk.internal.RequestWrapper
import vng.com.sdk.internal.ResultState
import vng.com.sdk.internal.RewardVideoHolder
import vng.com.sdk.internal.RewardedAdParams
import vng.com.sdk.internal.TranslateParam
import vng.com.sdk.internal.TranslateUseCase
import vng.com.sdk.internal.UserConfig
import vng.com.sdk.internal.UserIdHolder
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.emitIfSubscribed
import vng.com.sdk.internal.getBootInfoValue
import vng.com.sdk.internal.getDataStoreNonBlocking
import vng.com.sdk.internal.observeDataStore

/**
 * Each use case is wrapped in dagger Lazy, so it is created on the first get() call, not when the
 * view model is built.
 */
internal class EmptyViewModel @Inject constructor(
    private val eventButtonDataUseCase: Lazy<EventButtonHandler>,
    private val translateUseCase: Lazy<TranslateUseCase>,
    private val aiHelpUseCase: Lazy<AiHelpUseCase>,
    private val gameInfo: GameInfo,
    private val ironSourceUseCase: Lazy<IronSourceUseCase>,
    private val metaAudienceNetworkUseCase: Lazy<BaseRequestHandler>
) :
    BaseViewModel() {

    //MutableSharedFlow cho EventButtonData
    private val mutableEventButtons = MutableSharedFlow<ResultState<EventButtonData>>()

    private val eventButtonsFlow: SharedFlow<ResultState<EventButtonData>> =
        mutableEventButtons.asSharedFlow()

    private val mutableTitles = MutableSharedFlow<ResultState<String>>()

    private val titlesFlow: SharedFlow<ResultState<String>> = mutableTitles.asSharedFlow()

    /**
     * Shared by sendAiHelpUserMessage and setAiHelpApiConfig, so a collector cannot tell which of
     * the two requests a result came from.
     */
    private val mutableUserMessages = MutableSharedFlow<ResultState<String?>>()

    private val userMessagesFlow: SharedFlow<ResultState<String?>> = mutableUserMessages.asSharedFlow()

    /**
     * Carries a bare Boolean with no ResultState wrapper, so there is no loading or error case.
     */
    private val mutableSecureStatus = MutableSharedFlow<Boolean>()

    private val secureStatusFlow: SharedFlow<Boolean> = mutableSecureStatus.asSharedFlow()

    /**
     * Shared by observeIronSourceState and all four IronSource request methods, so their results
     * arrive interleaved on one stream.
     */
    private val mutableIronSourceState = MutableSharedFlow<ResultState<AdEvent>>()

    private val ironSourceStateFlow: SharedFlow<ResultState<AdEvent>> =
        mutableIronSourceState.asSharedFlow()

    /**
     * Shared by the three Meta show methods, so results from different ad formats arrive on the
     * same stream.
     */
    private val mutableMetaState = MutableSharedFlow<ResultState<MetaAdEvent>>()

    private val metaStateFlow: SharedFlow<ResultState<MetaAdEvent>> =
        mutableMetaState.asSharedFlow()

    val ironSourceState = ironSourceStateFlow

    val secureStatus = secureStatusFlow

    val metaState = metaStateFlow

    val userMessages = userMessagesFlow

    val eventButtons: SharedFlow<ResultState<EventButtonData>> get() = eventButtonsFlow

    val titles: SharedFlow<ResultState<String>> get() = titlesFlow

    /**
     * Field-injected, so it is only ready after injection; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var gameConfig: ConfigProvider<GameConfig>

    @Inject
    lateinit var userConfig: ConfigProvider<UserConfig>

    // Emits true when the game requires a secured account and the user's account is not secured
    fun checkSecureAcnStatus() {
        viewModelScope.launch {
            // Missing boot info gives 0, which counts as not required, so nothing is enforced
            // until the config has loaded.
            val secureAcnStatus =
                gameConfig.getDataStoreNonBlocking().getBootInfoValue()?.secureAccountStatus ?: 0
            // A missing user counts as secured. For example, with secureAccountStatus 1 and no
            // last user, this gives true and false is emitted.
            val userSecureStatus =
                userConfig.getDataStoreNonBlocking().getLastUserInfo()?.secureAcnStatus ?: true
            if (secureAcnStatus == 1 && !userSecureStatus) {
                mutableSecureStatus.emitIfSubscribed(true)
            } else {
                mutableSecureStatus.emitIfSubscribed(false)
            }
        }
    }

    fun observeIronSourceState() {
        viewModelScope.launch {
            // launchIn starts its own collector and the outer launch ends at once. Each call adds
            // another collector, which runs until viewModelScope is cleared.
            ironSourceUseCase.get().fetch(RequestHolder(IronSourceStateRequest()))
                .onEach {
                    mutableIronSourceState.emitIfSubscribed(it)
                }
                .launchIn(viewModelScope)
        }
    }

    override fun restoreState(savedStateHandle: SavedStateHandle) {
        super.restoreState(savedStateHandle)
        // Uses the saved action only if one was stored under "empty_action"; otherwise any action
        // already assigned is kept.
        savedStateHandle.get<EmptyAction>("empty_action")?.let {
            action = it
        }
        // The isInitialized check is needed because reading an unset lateinit throws. If there is
        // no action, the screen is put into the loading state.
        if (!::action.isInitialized)
            setLoading()
    }

    fun observeEventButtons() {
        // onChanged receives the current UserConfig, builds the input from its last user, and
        // collects the use case's flow to the end inside the callback.
        observeDataStore(
            userConfig, CallbackWithScope(
                coroutineScope = viewModelScope,
                onChanged = { config: UserConfig ->
                    eventButtonDataUseCase.get().execute(
                        EventButtonInput(
                            gameInfo = gameInfo,
                            userInfo = config.getLastUserInfo()
                        )
                    ).collect {
                        mutableEventButtons.emitIfSubscribed(it)
                    }
                }
            )
        )
    }

    /**
     * Set by restoreState or by the host; reading it before either has run throws.
     */
    lateinit var action: EmptyAction

    /**
     * The action parameter shadows the action property, so the translation info comes from the
     * argument.
     */
    fun translate(action: EmptyAction.TranslateAction) {
        observeDataStore(
            gameConfig, CallbackWithScope(
                coroutineScope = viewModelScope,
                onChanged = { config: GameConfig ->
                    val apiKey = config.getBootInfoValue()?.translate
                    apiKey?.let {
                        translateUseCase.get()
                            .execute(TranslateParam(gameInfo, action.translationInfo, it))
                            .collect {
                                mutableTitles.emitIfSubscribed(it)
                            }
                    } ?: run {
                        setLoading()
                    }
                }
            )
        )
    }

    fun sendAiHelpUserMessage(action: EmptyAction.SetAIHelpUserAction) {
        // fetch is called directly, not inside launch, so the flow is built on the caller's thread
        // and launchIn starts the collection.
        aiHelpUseCase.get().fetch(RequestParam(AiHelpUserMessage(action.aiHelpUserInfo)))
            .onEach {
                mutableUserMessages.emitIfSubscribed(it)
            }.launchIn(viewModelScope)
    }

    fun setAiHelpApiConfig(action: EmptyAction.SetAIHelpApiConfig) {
        // Results go to the same userMessages flow as the user-message request above.
        aiHelpUseCase.get().fetch(RequestParam(AiHelpApiConfigRequest(action.apiConfig)))
            .onEach {
                mutableUserMessages.emitIfSubscribed(it)
            }.launchIn(viewModelScope)
    }

    fun initIronSource(activity: Activity, action: EmptyAction.InitIronSourceAction) {
        viewModelScope.launch {
            // The Activity is passed to the use case inside ActivityHolder, for the initialisation
            // request.
            ironSourceUseCase.get().fetch(RequestHolder(ActivityHolder(activity)))
                .onEach {
                    mutableIronSourceState.emitIfSubscribed(it)
                }.launchIn(viewModelScope)
        }
    }

    fun setIronSourceUserId(action: EmptyAction.IronSetDynamicUserId) {
        viewModelScope.launch {
            ironSourceUseCase.get().fetch(RequestHolder(UserIdHolder(action.userId)))
                .onEach {
                    mutableIronSourceState.emitIfSubscribed(it)
                }.launchIn(viewModelScope)
        }
    }

    fun showIronSourceRewardVideo(action: EmptyAction.IronSourceShowRewardVideo) {
        viewModelScope.launch {
            // The reward video from the action is wrapped in RewardVideoHolder. Its show result
            // arrives on ironSourceState with the other IronSource events.
            ironSourceUseCase.get().fetch(RequestHolder(RewardVideoHolder(action.rewardVideo)))
                .onEach {
                    mutableIronSourceState.emitIfSubscribed(it)
                }.launchIn(viewModelScope)
        }
    }

    fun setIronSourceAdapter(action: EmptyAction.IronSourceSetAdapter) {
        viewModelScope.launch {
            ironSourceUseCase.get().fetch(RequestHolder(IronAdapterHolder(action.adapters)))
                .onEach {
                    mutableIronSourceState.emitIfSubscribed(it)
                }.launchIn(viewModelScope)
        }
    }

    fun showMetaInterstitial(activity: Activity, action: EmptyAction.MetaAudienceNetworkShowInterstitial) {
        viewModelScope.launch {
            // The placement id and the Activity go in MetaInterstitialParams. The interstitial
            // needs no user id or currency.
            metaAudienceNetworkUseCase.get()
                .execute(RequestWrapper(MetaInterstitialParams(action.placementId, activity)))
                .onEach {
                    mutableMetaState.emitIfSubscribed(it)
                }.launchIn(viewModelScope)
        }
    }

    fun showMetaRewardedVideo(activity: Activity, action: EmptyAction.MetaAudienceNetworkShowRewardedVideo) {
        viewModelScope.launch {
            // The rewarded video wraps its placement id, user id, currency and Activity in
            // RewardedAdParams.
            metaAudienceNetworkUseCase.get()
                .execute(RequestWrapper(RewardedAdParams(action.placementId, action.userID, action.currency, activity)))
                .onEach {
                    mutableMetaState.emitIfSubscribed(it)
                }.launchIn(viewModelScope)
        }
    }

    fun showMetaRewardedInterstitial(activity: Activity, action: EmptyAction.MetaAudienceNetworkShowRewardedInterstitial) {
        viewModelScope.launch {
            // The rewarded interstitial passes the same four values, but in PlacementRequest, so
            // the handler can tell it apart from the rewarded video.
            metaAudienceNetworkUseCase.get()
                .execute(RequestWrapper(PlacementRequest(action.placementId, action.userID, action.currency, activity)))
                .onEach {
                    mutableMetaState.emitIfSubscribed(it)
                }.launchIn(viewModelScope)
        }
    }
}
