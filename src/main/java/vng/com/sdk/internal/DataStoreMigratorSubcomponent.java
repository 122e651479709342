/*
 * Dagger subcomponent with no modules whose single inject method fills a DataStoreMigrator; obtain
 * it through its Builder.
 */
package vng.com.sdk.internal;

import dagger.Subcomponent;

@Subcomponent(
    modules = {}
)
public interface DataStoreMigratorSubcomponent {
  void inject(DataStoreMigrator instance);

  @Subcomponent.Builder
  interface Builder {
    DataStoreMigratorSubcomponent build();
  }
}
