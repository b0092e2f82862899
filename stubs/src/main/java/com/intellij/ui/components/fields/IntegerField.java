// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

/** A text field for a whole number between a minimum and a maximum; a text outside them reads as the minimum. */
public class IntegerField extends JBTextField {
  private final String myValueName;
  private final int myMinValue;
  private final int myMaxValue;

  public IntegerField(String valueName, int minValue, int maxValue) {
    myValueName = valueName;
    myMinValue = minValue;
    myMaxValue = maxValue;
    setValue(minValue);
  }

  public int getValue() {
    try {
      int value = Integer.parseInt(getText().trim());
      return value < myMinValue || value > myMaxValue ? myMinValue : value;
    }
    catch (NumberFormatException e) {
      return myMinValue;
    }
  }

  public void setValue(int value) {
    setText(String.valueOf(value));
  }

  public String getValueName() {
    return myValueName;
  }
}
