package com.bigkoo.pickerview.view;

/**
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo:pickerview 4.x), which no registry
 * serves. The project only declares a field of this type and never uses it, so the type is enough.
 */
public class TimePickerView {
}
