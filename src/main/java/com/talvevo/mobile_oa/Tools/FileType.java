/*
 * Maps a file name to a numeric category from its extension: 1 Word, 2 Excel, 3 PDF, 4 image, 0
 * for anything else or no extension.
 */
package com.talvevo.mobile_oa.Tools;

public class FileType {
	public static int ftype(String filename)
	{
		int type = 0;
		// Null, empty and dot-less names skip straight to 0.
		if(filename!=null&&!filename.equals("")&&filename.lastIndexOf(".")>=0)
		{
			// Takes everything from the last dot on, so "a.b.docx" yields ".docx" and type 1;
			// matching is case-sensitive, so ".PDF" falls through to 0.
			String filetypename=filename.substring(filename.lastIndexOf("."),filename.length());
			if(filetypename.equals(".doc")||filetypename.equals(".docx"))
			{
				type=1;
			}
			else if(filetypename.equals(".xls")||filetypename.equals(".xlsx"))
			{
				type=2;
			}
			else if(filetypename.equals(".pdf"))
			{
				type=3;
			}
			else if(filetypename.equals(".gif")||filetypename.equals(".jpeg")||filetypename.equals(".jpg")||filetypename.equals(".png"))
			{
				type=4;
			}
		}
		return type;
	}
}
