/*
 * Supplies the list of Requirement objects by reading AppSettings and LanguageSettings from their
 * providers and passing both to AppModule.provideRequirementsList. Unlike the bus factories beside
 * it, it needs no Executor or exception bus. It keeps no copy of the list, so the module method
 * runs again on every get call.
 */
package com.tallemex.tranair.dagger;

import com.tallemex.tranair.AppSettings;
import com.tallemex.tranair.LanguageSettings;
import com.tallemex.tranair.ui.start.Requirement;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class AppModule_ProvideRequirementsListFactory
    implements Factory<List<Requirement>> {
  private final AppModule module;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<LanguageSettings> languageSettingsProvider;

  public AppModule_ProvideRequirementsListFactory(
      AppModule module,
      Provider<AppSettings> appSettingsProvider,
      Provider<LanguageSettings> languageSettingsProvider) {
    // Assertions guard the constructor arguments only when they are enabled at runtime; with them
    // off, a null provider fails at the first get.
    assert module != null;
    this.module = module;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert languageSettingsProvider != null;
    this.languageSettingsProvider = languageSettingsProvider;
  }

  @Override
  public List<Requirement> get() {
    List<Requirement> provided =
        module.provideRequirementsList(appSettingsProvider.get(), languageSettingsProvider.get());
    // An empty list passes this check; only a null result from the module method is rejected.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<List<Requirement>> create(
      AppModule module,
      Provider<AppSettings> appSettingsProvider,
      Provider<LanguageSettings> languageSettingsProvider) {
    return new AppModule_ProvideRequirementsListFactory(
        module, appSettingsProvider, languageSettingsProvider);
  }
}
