package vng.com.sdk.internal

/**
 * The names that the use cases give the graph's subcomponents: ComponentSubcomponent and
 * UseCaseComponent are AccountComponent (it declares their inject targets), ComponentVisitor is
 * InjectorSubcomponent (BaseLifecycleController.handleEvent).
 */
typealias ComponentSubcomponent = AccountComponent
typealias UseCaseComponent = AccountComponent
typealias ComponentVisitor = InjectorSubcomponent
