/*
 * Adapts provideJobDeserializer to a Dagger Factory: get() fetches a JobFactory, hands it to the
 * module and returns the deserializer, rejecting a null result.
 */
package com.tallemex.tranair.dagger;

import com.tallemex.tranair.dispatch.JobDeserializer;
import com.tallemex.tranair.dispatch.JobFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the job deserializer built on the shared JobFactory.
 * Each get() calls provideJobDeserializer again.
 */
public final class AppModule_ProvideJobDeserializerFactory implements Factory<JobDeserializer> {
  private final AppModule module;

  /**
   * A JobFactory is requested on each get(), so the deserializer is built on whatever JobFactory
   * this provider yields at that moment.
   */
  private final Provider<JobFactory> jobFactoryProvider;

  public AppModule_ProvideJobDeserializerFactory(
      AppModule module,
      Provider<JobFactory> jobFactoryProvider) {
    assert module != null;
    this.module = module;
    assert jobFactoryProvider != null;
    this.jobFactoryProvider = jobFactoryProvider;
  }

  @Override
  public JobDeserializer get() {
    JobDeserializer provided = module.provideJobDeserializer(jobFactoryProvider.get());
    // Rejecting null here keeps a missing deserializer from reaching injected code as a null
    // field.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<JobDeserializer> create(
      AppModule module,
      Provider<JobFactory> jobFactoryProvider) {
    return new AppModule_ProvideJobDeserializerFactory(module, jobFactoryProvider);
  }
}
