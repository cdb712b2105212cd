package com.talvevo.mobile_oa.Tools;

import android.content.Context;

public class TransformHtml {

	
	public static String  TransformPath(String neirong_str,Context mcontext){
		String url="";
		
		// split removes every src=" marker. Piece 0 is the text before the first marker and stays
		// as is; every later piece gets the marker back.
		String parts[]=neirong_str.split("src=\"");
		String result="";
		for(int i=0;i<parts.length;i++)
		{
			String part=parts[i];
			if(i > 0){
				// Root-relative paths starting with "/" get url inserted right after the marker.
				if(part.substring(0,1).equals("/")){
					String base_str = "src=\"";
					parts[i] = base_str + url + part.substring(0, part.length());
				}else{
					String base_str="src=\"" ;
					parts[i] = base_str + parts[i]; 
				}
				result+=parts[i];
			}
			else{
				result+=parts[i];
			}
			
		}
		
		return result;
	}
	/**
	 * 在参数前加服务器地址
	 * @param neirong_str
	 * @param mcontext
	 * @return
	 */
	public static String addHttp(String neirong_str,Context mcontext){
		String url="";
		
		return url+neirong_str;
	}
	/**
	 * 附件链接地址，fjid是参数的id
	 * @param fjid
	 * @param mcontext
	 * @return
	 */
	
	public static String addFuJianHttp(String fjid,Context mcontext){
		String url = "";
		
		return url + fjid;
	}

	/**
	 * 获得附件列表的链接
	 * @param mcontext
	 * @return
	 */
	
	public static String FuJianHttp(Context mcontext){
		String url = "";
		return url;
	}
	/**
	 * html的表格不好处理，用<br/></tr><br/>添加换行方式
	 * @param neirong_str
	 * @param mcontext
	 * @return
	 */
	
	public static String TransformTable(String neirong_str,Context mcontext){
		
		// replaceAll takes a regex, but these tags contain no special characters and match
		// literally. "<td>a</td></tr>" becomes "<td>a&nbsp</td>&nbsp<br/></tr><br/>".
		String neirong_str2 = neirong_str.replaceAll("</tr>", "<br/></tr><br/>");
		neirong_str2 = neirong_str2.replaceAll("</td>", "&nbsp</td>&nbsp");

		return neirong_str2;
	}
}
