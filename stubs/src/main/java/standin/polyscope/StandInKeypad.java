// Stand-in for PolyScope's on-screen keypad: a plain Swing input dialog that validates the answer.
package standin.polyscope;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Asks again, with the validator's message, until the answer is a valid whole number or the user cancels;
 * only a valid answer reaches the callback. {@link Text} is the keyboard for text: any answer but Cancel is taken.
 */
public class StandInKeypad implements KeyboardNumberInput<Integer> {

    private InputValidator<Integer> _validator = new StandInIntegerRangeValidator(Integer.MIN_VALUE, Integer.MAX_VALUE);

    @Override
    public void setErrorValidator(InputValidator<Integer> validator) {
        _validator = validator;
    }

    @Override
    public void show(JTextField textField, KeyboardInputCallback<Integer> callback) {
        String answer = textField.getText();
        while ((answer = JOptionPane.showInputDialog(textField, "Enter a whole number", answer)) != null) {
            Integer value = parse(answer);
            if (value != null && _validator.isValid(value)) {
                callback.onOk(value);
                return;
            }
            String message = value == null ? "Not a whole number: " + answer : _validator.getMessage(value);
            JOptionPane.showMessageDialog(textField, message, "Keypad", JOptionPane.ERROR_MESSAGE);
        }
    }

    private static Integer parse(String answer) {
        try {
            return Integer.valueOf(answer.trim());
        } catch (NumberFormatException notANumber) {
            return null;
        }
    }

    /** PolyScope's text keyboard: the same dialog, for any text. */
    public static class Text implements KeyboardTextInput {
        @Override
        public void show(JTextField textField, KeyboardInputCallback<String> callback) {
            String answer = JOptionPane.showInputDialog(textField, "Enter the text", textField.getText());
            if (answer != null) {
                callback.onOk(answer);
            }
        }
    }
}
