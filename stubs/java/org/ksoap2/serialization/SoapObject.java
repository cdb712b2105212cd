/* Stand-in for ksoap2-android (not served): an element of a SOAP body with its named
   properties in order. A property read from a reply is a String (a text element) or a
   SoapObject (an element with children). */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/**
	 * A text value read from a reply is a String here, where ksoap2 gives a SoapPrimitive.
	 */
	public Object getProperty(int index) {
		return values.get(index);
	}
}
