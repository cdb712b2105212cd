/*
 * Models the province, city and area levels used by the address picker. Each level returns its
 * name through getPickerViewText, which the picker wheels display, and each holds the list of the
 * level below it.
 */
package com.welvoza.market.my.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of assets/address.json with its cities and their areas; the picker wheels show
 * the names.
 */
public class JsonBean implements IPickerViewData {

	private String name;
	private List<CityBean> city;

	public String getName() {
		return name;
	}

	public List<CityBean> getCity() {
		return city;
	}

	/**
	 * Returns the same value as getName; the picker library calls it for the label.
	 */
	@Override
	public String getPickerViewText() {
		return name;
	}

	public static class CityBean implements IPickerViewData {

		private String name;
		private List<AreaBean> area;

		public String getName() {
			return name;
		}

		public List<AreaBean> getArea() {
			return area;
		}

		@Override
		public String getPickerViewText() {
			return name;
		}

		/**
		 * An area; id is its code.
		 */
		public static class AreaBean implements IPickerViewData {

			private String name;
			private String id;

			public String getName() {
				return name;
			}

			public String getId() {
				return id;
			}

			@Override
			public String getPickerViewText() {
				return name;
			}
		}
	}
}
