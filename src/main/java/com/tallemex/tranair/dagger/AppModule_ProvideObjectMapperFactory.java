/*
 * Supplies the ObjectMapper through AppModule. Each get() first obtains a JobDeserializer from its
 * provider and passes it to provideObjectMapper, then rejects a null mapper.
 */
package com.tallemex.tranair.dagger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallemex.tranair.dispatch.JobDeserializer;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the app's ObjectMapper with its serializers and deserializers.
 * Each get() calls provideObjectMapper again.
 */
public final class AppModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final AppModule module;

  private final Provider<JobDeserializer> jobDeserializerProvider;

  public AppModule_ProvideObjectMapperFactory(
      AppModule module,
      Provider<JobDeserializer> jobDeserializerProvider) {
    // These null checks apply only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert jobDeserializerProvider != null;
    this.jobDeserializerProvider = jobDeserializerProvider;
  }

  @Override
  public ObjectMapper get() {
    // A fresh JobDeserializer is requested before each mapper is built, so the mapper is
    // configured with that instance.
    ObjectMapper provided = module.provideObjectMapper(jobDeserializerProvider.get());
    // Null is not allowed: a null mapper fails here as a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ObjectMapper> create(
      AppModule module,
      Provider<JobDeserializer> jobDeserializerProvider) {
    return new AppModule_ProvideObjectMapperFactory(module, jobDeserializerProvider);
  }
}
