// Stand-in for PolyScope's input validation: whole numbers within a range.
package standin.polyscope;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

public class StandInIntegerRangeValidator implements InputValidator<Integer> {

    private final int _minimum;
    private final int _maximum;

    public StandInIntegerRangeValidator(int minimum, int maximum) {
        _minimum = minimum;
        _maximum = maximum;
    }

    @Override
    public boolean isValid(Integer value) {
        return value != null && value >= _minimum && value <= _maximum;
    }

    @Override
    public String getMessage(Integer value) {
        return value + " is out of range: enter a value from " + _minimum + " to " + _maximum;
    }
}
