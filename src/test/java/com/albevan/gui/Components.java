package com.albevan.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Finds the components that a user would press or read in a view, and waits as a user would. */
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

    /** Each component of the type inside the container, depth first. */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    public static <T extends Component> T named(Container container, Class<T> type, String name) {
        return find(container, type).stream().filter(component -> name.equals(component.getName())).findFirst().orElseThrow();
    }

    public static List<String> labels(Container container) {
        List<String> texts = new ArrayList<>();
        find(container, JLabel.class).forEach(label -> texts.add(label.getText()));
        return texts;
    }

    /** Clicks the first button with that text or name, on the Swing thread. */
    public static void click(Container container, String textOrName) throws Exception {
        onEdt(() -> {
            button(container, button -> textOrName.equals(button.getText()) || textOrName.equals(button.getName())).doClick();
            return null;
        });
    }

    /** What the keypad does with an accepted value. */
    public static void enter(JTextField field, String text) throws Exception {
        onEdt(() -> {
            field.setText(text);
            field.postActionEvent();
            return null;
        });
    }

    public static JDialog visibleDialog(String title) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isVisible() && title.equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /** Runs the call on the Swing thread and returns what it returns. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception exception) {
                failure.set(exception);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Asks the condition on the Swing thread until it holds; fails after 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(50);
        }
    }

    /** Asks the condition on the calling thread until it holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(20);
        }
    }
}
