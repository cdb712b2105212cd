/*
 * Tells whether endDate falls on or after startDate, both parsed as yyyy-MM-dd, returning false
 * when either one can't be parsed.
 */
package com.talvevo.mobile_oa.Tools;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateCheck {
	public static boolean check(String startDate, String endDate) 
	{ 
		 boolean c=false;
		 DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		   
		 try { 
			 Date d1=df.parse(startDate);
			 Date d2=df.parse(endDate);
			 long diff=d2.getTime()-d1.getTime();
			 Log.e("时间差","时间差"+diff);
			 long days=diff/(1000*60*60*24);
			 // Equal dates give a diff of 0 and still count as true; only a negative diff stays
			 // false.
			 if(diff>=0)
			 {
				 c=true;
			 }
		 }
		 catch (Exception e)
		 {
			 // Null or malformed input throws inside parse and lands here, leaving c false.
			 Log.e("时间差失败","时间差失败");
		 }
		return c;
		 
	 } 
	
}
