package com.talvevo.mobile_oa.Tools;

public class FileType {
	public static int ftype(String filename)
	{
		int aa = 0;
		if(filename!=null&&!filename.equals("")&&filename.lastIndexOf(".")>=0)
		{
			String filetypename=filename.substring(filename.lastIndexOf("."),filename.length());
			if(filetypename.equals(".doc")||filetypename.equals(".docx"))
			{
				aa=1;
			}
			else if(filetypename.equals(".xls")||filetypename.equals(".xlsx"))
			{
				aa=2;
			}
			else if(filetypename.equals(".pdf"))
			{
				aa=3;
			}
			else if(filetypename.equals(".gif")||filetypename.equals(".jpeg")||filetypename.equals(".jpg")||filetypename.equals(".png"))
			{
				aa=4;
			}
		}
		return aa;
	}
}
