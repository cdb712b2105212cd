/* Stand-in for ksoap2-android (not served): the envelope holder of a SOAP 1.1 call. VER10 and
   VER11 share the SOAP 1.1 envelope; VER10 types values with the 1999 schema namespaces. */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER10 = 100;
	/**
	 * There is no VER12 here; ksoap2 also has VER12 for SOAP 1.2.
	 */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

	public Object bodyIn;
	public Object bodyOut;
	public String xsd;
	public String xsi;

	public SoapEnvelope(int version) {
		if (version == VER10) {
			xsd = "http://www.w3.org/1999/XMLSchema";
			xsi = "http://www.w3.org/1999/XMLSchema-instance";
		} else {
			xsd = "http://www.w3.org/2001/XMLSchema";
			xsi = "http://www.w3.org/2001/XMLSchema-instance";
		}
	}
}
