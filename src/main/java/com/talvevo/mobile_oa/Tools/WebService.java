/*
 * Calls a SOAP 1.0 web service through ksoap2, sending a map of parameters as a single JSON string
 * and returning the first property of the reply as text, or "NETERROR" if any exception occurs.
 * serviseParam must hold the URL, namespace and method name at indexes 0, 1 and 2, and the SOAP
 * action is the namespace and method name joined with nothing between.
 */
package com.talvevo.mobile_oa.Tools;

import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService{
	SoapObject rpc;
	SoapObject detail;
	public String getWebService(String[] serviseParam,Map<String,Object> map){
		//服务地址
		String SERVICE_URL=serviseParam[0];
		//命名空间
		String SERVICE_NS=serviseParam[1];
		//方法名
		String SOAP_Fun=serviseParam[2];
		//SOAP Action
		String SOAP_ACTION  =  serviseParam[1]+serviseParam[2]  ;
		
		//web服务调用步骤
		
		//创建SoapObject对象，作用传递相关参数如WEB服务名称,命名空间等信息
		SoapObject rpc  =  new  SoapObject(SERVICE_NS,SOAP_Fun);
				
		//通过Map参数生成JSON字符串，作为属性 arg0 的值添加到 rpc 中
		JSONObject jsonObject = new JSONObject(map);
		// The whole map goes as one string property named arg0; for example, a map with id 5 is
		// sent as {"id":5}.
		rpc.addProperty("arg0", jsonObject.toString());
		
		//创建SoapSerializationEnvelope,用来封装SOAP请求信息   并序列化传入的SOAP请求信息
		SoapSerializationEnvelope envelope=new  SoapSerializationEnvelope(SoapEnvelope.VER10);
		//给SOAP请求信息设置bodyOut属性的值为rpc
		envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE se=new  HttpTransportSE(SERVICE_URL);
		try {
			se.call(SOAP_ACTION,envelope);

			SoapObject detail=(SoapObject)envelope.bodyIn;

			// A failed cast, an empty reply or a transport error is caught below and returns
			// "NETERROR", the same as a network failure.
			return detail.getProperty(0).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "NETERROR";
		}
	}
}
