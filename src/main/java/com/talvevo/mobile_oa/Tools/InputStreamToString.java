/*
 * Reads a whole InputStream line by line into one String using the platform default charset,
 * closing the stream when done.
 */
package com.talvevo.mobile_oa.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InputStreamToString {

	public static String convertStreamToString(InputStream is) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line = null;	
		br = new BufferedReader(new InputStreamReader(is));
		try {    
			while ((line = br.readLine()) != null)
			{         
				// Every line, the last included, gets a "\n", so "\r\n" endings come back as "\n"
				// and output always ends with one.
				sb.append(line + "\n"); 
			}        
		} catch (IOException e)
		{       
			e.printStackTrace();   
		} finally
		{        
			try {           
				// The caller's stream is closed even after a read error; whatever was read before
				// the error is still returned.
				is.close();       
			} catch (IOException e)
			{           
				e.printStackTrace();    
			}
		}
	        
        return sb.toString(); 
    }
	
}
