/*
 * Calls a SOAP 1.1 web service and returns its reply as text. serviseParam must hold the endpoint,
 * namespace and method name at indexes 0 to 2. map is turned into one JSON string, which is sent
 * as the single parameter arg0, and the first property of the reply body is returned as a string.
 */
package com.talvevo.mobile_oa.Tools.cy;

import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceJSW {
	SoapObject rpc;
	SoapObject detail;

	/**
	 * @params serviseParam
	 *            [0,1,2]:0-WSDL地址，1-命名空间，2-方法名
	 * */
	public String getWebService(String[] serviseParam,
			Map<String, Object> map) {
		String endPoint = serviseParam[0];

		String nameSpace = serviseParam[1];

		String methodName = serviseParam[2];

		// The namespace and method are joined with no separator, so namespace ns/ and method m
		// give the action ns/m.
		String soapActionName = serviseParam[1] + serviseParam[2];

		// rpc server 中的函数
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 将Map<String, Object>变为json
		JSONObject jsonObject = new JSONObject(map);
		// 向webservice传递一个参数
		rpc.addProperty("arg0", jsonObject.toString());
		java.lang.String res;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE httpTransportSE = new HttpTransportSE(endPoint);
		try {
			// 调用WebService
			httpTransportSE.call(soapActionName, envelope);
			// 获取返回数据
			res = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
		} catch (Exception e1) {
			// Any failure in the call or in reading the reply, including a body that is not a
			// SoapObject, yields this marker.
			res = "NETERROR";
			e1.printStackTrace();
		}
		return res;
	}
}
