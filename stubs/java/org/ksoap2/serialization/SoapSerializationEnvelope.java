/* Stand-in for ksoap2-android (not served): writes the request envelope around the output
   SoapObject (properties unqualified and typed, as JAX-WS expects) and reads the reply body into
   bodyIn. A SOAP fault in the reply is raised as an IOException. */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", ENC);
		writer.setPrefix("v", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Header");
		writer.endTag(ENV, "Header");
		writer.startTag(ENV, "Body");
		SoapObject body = (SoapObject) bodyOut;
		writer.setPrefix("n0", body.namespace);
		writer.startTag(body.namespace, body.name);
		writer.attribute(ENC, "root", "1");
		writeProperties(writer, body);
		writer.endTag(body.namespace, body.name);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	private void writeProperties(XmlSerializer writer, SoapObject object) throws IOException {
		for (int i = 0; i < object.names.size(); i++) {
			String name = object.names.get(i);
			Object value = object.values.get(i);
			writer.startTag("", name);
			if (value == null) {
				writer.attribute(xsi, "null", "true");
			} else if (value instanceof SoapObject) {
				writeProperties(writer, (SoapObject) value);
			} else {
				writer.attribute(xsi, "type", "d:" + xsdType(value));
				writer.text(value.toString());
			}
			writer.endTag("", name);
		}
	}

	/**
	 * Any type but Integer, Long and Boolean goes out as xsd:string with its toString text; ksoap2
	 * instead throws a "Cannot serialize" error for a type with no registered marshal, such as
	 * Double.
	 */
	private static String xsdType(Object value) {
		if (value instanceof Integer) {
			return "int";
		} else if (value instanceof Long) {
			return "long";
		} else if (value instanceof Boolean) {
			return "boolean";
		}
		return "string";
	}

	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if (parser.getName().equals("Header")) {
			// The header is skipped unread; ksoap2 keeps its elements in headerIn.
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		parser.nextTag();
		if (parser.getName().equals("Fault") && ENV.equals(parser.getNamespace())) {
			String faultString = null;
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				if (parser.getName().equals("faultstring")) {
					faultString = parser.nextText();
				} else {
					skip(parser);
				}
			}
			// The fault reaches the caller as a plain IOException holding only the faultstring;
			// ksoap2 uses SoapFault, an IOException subclass that also keeps faultcode and detail.
			throw new IOException("SOAP fault: " + faultString);
		}
		SoapObject body = new SoapObject(parser.getNamespace(), parser.getName());
		readContent(parser, body);
		bodyIn = body;
	}

	/* Reads up to the end tag of the element the parser stands on: child elements become
	   properties of object; returns the element's text, or null when it is marked nil. */
	private String readContent(XmlPullParser parser, SoapObject object) throws IOException, XmlPullParserException {
		boolean isNull = "true".equals(parser.getAttributeValue(xsi, "nil"))
				|| "true".equals(parser.getAttributeValue(xsi, "null"));
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				SoapObject child = new SoapObject(parser.getNamespace(), name);
				String childText = readContent(parser, child);
				// A childless element is stored as its plain text String, not as a ksoap2
				// SoapPrimitive.
				object.addProperty(name, child.names.isEmpty() ? childText : child);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return isNull ? null : text.toString();
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			}
		}
	}
}
