package com.tallemex.tranair.dagger;

import com.tallemex.tranair.MainService;

import dagger.Subcomponent;

/**
 * MainService's child of AppComponent: its Middleware, MessageInterpreter and MessageGenerator.
 */
@ServiceScope
@Subcomponent(modules = ServiceModule.class)
public interface ServiceComponent {
  void inject(MainService service);
}
