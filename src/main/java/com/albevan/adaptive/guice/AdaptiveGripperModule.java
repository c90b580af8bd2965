/*
 * Guice module binding CommandRanges and AuthenticationModel to instances built outside the
 * injector and handed to its constructor.
 */
package com.albevan.adaptive.guice;

import com.google.inject.AbstractModule;
import com.albevan.adaptive.speedForceLimits.model.CommandRanges;
import com.albevan.auth.model.AuthenticationModel;

public class AdaptiveGripperModule extends AbstractModule {
  private final CommandRanges _commandRanges;
  private final AuthenticationModel _authenticationModel;

  public <T extends CommandRanges> AdaptiveGripperModule(CommandRanges commandRanges, AuthenticationModel authenticationModel) {
    _commandRanges = commandRanges;
    _authenticationModel = authenticationModel;
  }

  @Override
  protected void configure() {
    // toInstance hands every injection of these types the same given object, so changes made
    // through one holder are seen by all.
    bind(CommandRanges.class).toInstance(_commandRanges);
    bind(AuthenticationModel.class).toInstance(_authenticationModel);
  }
}
