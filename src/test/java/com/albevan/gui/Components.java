package com.albevan.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

/** Finds the components that a user would press in a view. */
public final class Components {

    private Components() {
    }

    public static AbstractButton button(Container container, Predicate<AbstractButton> matches) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && matches.test((AbstractButton) component)) {
                return (AbstractButton) component;
            }
            AbstractButton inside = component instanceof Container ? button((Container) component, matches) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }
}
