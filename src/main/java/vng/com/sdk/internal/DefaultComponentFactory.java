/*
 * Supplies DefaultComponent objects. getInstance returns one shared stateless factory, while
 * create and get each construct a new DefaultComponent per call, so nothing is cached.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

public final class DefaultComponentFactory implements Factory<DefaultComponent> {
    private static final DefaultComponentFactory INSTANCE = new DefaultComponentFactory();

    public static DefaultComponentFactory getInstance() {
        return INSTANCE;
    }

    public static DefaultComponent create() {
        return new DefaultComponent();
    }

    @Override
    public DefaultComponent get() {
        return new DefaultComponent();
    }
}
