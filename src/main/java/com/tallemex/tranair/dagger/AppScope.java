package com.tallemex.tranair.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance for the whole life of the AppComponent.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
