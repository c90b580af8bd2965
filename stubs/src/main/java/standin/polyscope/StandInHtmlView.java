// Stand-in for PolyScope's rendering of a URCap's HTML program node screen: it builds plain Swing
// components for the radio buttons, buttons and labels of the HTML, hands them to the node's fields
// annotated @Input/@Label and calls its @Input handlers when the user uses them.
package standin.polyscope;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.InputEvent.EventType;
import com.ur.urcap.api.ui.component.InputRadioButton;
import com.ur.urcap.api.ui.component.LabelComponent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One screen per service, shared by its nodes: bind hands the components to the selected node before
 * its openView. Elements are found by a plain pattern: {@code <input type="radio|button|submit">},
 * {@code <button>} and {@code <label>}, each with an id; radio buttons of one name form a group.
 * A radio button raises ON_CHANGE and a button ON_RELEASED when the user clicks it.
 */
class StandInHtmlView {

    private static final Logger LOGGER = LoggerFactory.getLogger(StandInHtmlView.class);
    /**
     * Elements are found with a regular expression rather than by rendering the HTML as PolyScope
     * does, so a button or label whose text holds a nested tag leaves group 3 empty and takes its
     * text from the value attribute, "" when there is none.
     */
    private static final Pattern ELEMENT = Pattern.compile("<(input|button|label)\\b([^>]*)>(?:([^<]*)</\\1>)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*[\"']([^\"']*)[\"']");

    private final JPanel _panel = new JPanel();
    private final Map<String, Object> _components = new HashMap<>();
    private ProgramNodeContribution _contribution;

    StandInHtmlView(ProgramNodeService service) {
        _panel.setLayout(new BoxLayout(_panel, BoxLayout.Y_AXIS));
        Map<String, ButtonGroup> radioGroups = new HashMap<>();
        Matcher element = ELEMENT.matcher(read(service.getHTML()));
        while (element.find()) {
            Map<String, String> attributes = new HashMap<>();
            for (Matcher attribute = ATTRIBUTE.matcher(element.group(2)); attribute.find(); ) {
                attributes.put(attribute.group(1).toLowerCase(), attribute.group(2));
            }
            String id = attributes.get("id");
            String tag = element.group(1).toLowerCase();
            String type = tag.equals("input") ? attributes.getOrDefault("type", "text").toLowerCase() : tag;
            String text = element.group(3) != null ? element.group(3).trim() : attributes.getOrDefault("value", "");
            // Elements without an id are dropped, and only radio, button, submit and label get a
            // component in this stub, whereas PolyScope also renders text fields, checkboxes,
            // drop-down lists and images.
            if (id == null) {
                continue;
            }
            if (type.equals("radio")) {
                JRadioButton radioButton = new JRadioButton(text);
                radioGroups.computeIfAbsent(attributes.getOrDefault("name", id), name -> new ButtonGroup()).add(radioButton);
                add(id, radioButton, EventType.ON_CHANGE, new InputRadioButton() {
                    @Override
                    public void setText(String newText) {
                        radioButton.setText(newText);
                    }

                    @Override
                    public boolean isSelected() {
                        return radioButton.isSelected();
                    }

                    @Override
                    public void setSelected() {
                        radioButton.setSelected(true);
                    }
                });
            } else if (type.equals("button") || type.equals("submit")) {
                JButton button = new JButton(text);
                add(id, button, EventType.ON_RELEASED, new InputButton() {
                    @Override
                    public void setText(String newText) {
                        button.setText(newText);
                    }

                    @Override
                    public void setEnabled(boolean enabled) {
                        button.setEnabled(enabled);
                    }
                });
            } else if (type.equals("label")) {
                JLabel label = new JLabel(text);
                add(id, label, null, (LabelComponent) label::setText);
            }
        }
    }

    JPanel getPanel() {
        return _panel;
    }

    /** Makes this node the one that the components act on, and sets them into its annotated fields. */
    void bind(ProgramNodeContribution contribution) {
        _contribution = contribution;
        for (Class<?> type = contribution.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Input input = field.getAnnotation(Input.class);
                Label label = field.getAnnotation(Label.class);
                Object component = _components.get(input != null ? input.id() : label != null ? label.id() : null);
                if (component != null && field.getType().isInstance(component)) {
                    try {
                        field.setAccessible(true);
                        field.set(contribution, component);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("Could not set " + field, e);
                    }
                }
            }
        }
    }

    private void add(String id, JComponent swingComponent, EventType eventType, Object component) {
        _components.put(id, component);
        if (swingComponent instanceof AbstractButton button) {
            button.addActionListener(event -> fire(id, eventType));
        }
        _panel.add(swingComponent);
    }

    /** Calls the bound node's @Input handlers of this id. */
    private void fire(String id, EventType eventType) {
        InputEvent event = () -> eventType;
        for (Class<?> type = _contribution.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Input input = method.getAnnotation(Input.class);
                if (input != null && input.id().equals(id)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(_contribution, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        LOGGER.error("The handler {} of {} failed", method.getName(), id, e);
                    }
                }
            }
        }
    }

    private static String read(InputStream html) {
        if (html == null) {
            return "";
        }
        try (html) {
            return new String(html.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the node's HTML", e);
        }
    }
}
