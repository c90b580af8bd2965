package com.albevan.robot.ur.registration;

import com.google.inject.Injector;
import com.google.inject.Key;

/**
 * A service that PolyScope gets must be bound in a module, so that Guice checks its dependencies
 * when the injector is created rather than when PolyScope first asks for a node.
 */
public class ExplicitBindCheck {

    public void check(Injector injector, Class<?> serviceClass) {
        if (injector.getExistingBinding(Key.get(serviceClass)) == null) {
            throw new IllegalStateException(serviceClass.getName() + " is not bound in the injector's modules");
        }
    }
}
