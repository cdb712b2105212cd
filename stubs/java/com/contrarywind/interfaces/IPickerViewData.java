/* Stand-in for Android-PickerView 4.x (not served): an item that gives its own display text. */
package com.contrarywind.interfaces;

public interface IPickerViewData {
	String getPickerViewText();
}
