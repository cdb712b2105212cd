/*
 * Reads areainfo rows filtered by OwnerCode into lists of CityEntity and AreaEntity. Each getter
 * builds its own ChooseCityAddressDBHelper for areainfo, queries it, walks the cursor and closes
 * both cursor and helper before it returns. Results go into the instance lists Citylist and
 * Arealist, which are never cleared, so a second call on the same instance appends to what the
 * first call left. The database opened in the constructor is a separate file from the one the
 * helper opens.
 */
package com.welvoza.choosecity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.util.ArrayList;

public class GetArraylistbyOwnercode {
     public GetArraylistbyOwnercode(Context context) {
    	 // databaseFilename is already set here because field initializers run before the
    	 // constructor body, even though they appear below it.
    	 mSQLiteDatabase = context.openOrCreateDatabase(databaseFilename, Context.MODE_PRIVATE, null);
	}
     
    
     private  SQLiteDatabase                mSQLiteDatabase;
	 /**
	  * A file under the external storage root; given a full path, openOrCreateDatabase opens it
	  * there instead of in the app's database folder.
	  */
	 private String databaseFilename = Environment.getExternalStorageDirectory().getAbsolutePath()+"/testdb/areaInfo.s3db";
	 Cursor Cur;
	 ArrayList<CityEntity> Citylist = new ArrayList<CityEntity>();
	 ArrayList<AreaEntity> Arealist = new ArrayList<AreaEntity>();
      /**
       * Returns the Citylist field itself. Each row also lands in Arealist, so a later
       * GetAreaEntity call on this instance returns these rows too.
       */
      public ArrayList<CityEntity> GetCityEntity(Context context,String uid) {
    	 ChooseCityAddressDBHelper db= new ChooseCityAddressDBHelper(context,"areainfo");  

    		// One element holding a comma list; query joins the array with commas, so the SELECT
    		// still names all three columns.
    		String[] columnsArray={"AreasCode,AreasName,OwnerCode"};
    		String[] stringArray={uid};
    		// uid is bound to the ? placeholder; for example uid "0" selects the rows whose
    		// OwnerCode is "0".
    		String string="OwnerCode=?";
    		Cursor Cur =db.query("areainfo", columnsArray, string, stringArray, null, null, null);
    		Cur.getCount();
    		if (Cur != null && Cur.moveToFirst()) {	 
                          do {        
                              String AreasCode=Cur.getString(Cur.getColumnIndex("AreasCode"));
                              String AreasName=Cur.getString(Cur.getColumnIndex("AreasName"));
                              String OwnerCode=Cur.getString(Cur.getColumnIndex("OwnerCode"));
                              CityEntity CityList = new CityEntity();
                              CityList.setAreasCode(AreasCode);
                              CityList.setAreasName(AreasName);
                              CityList.setOwnerCode(OwnerCode);
                              Citylist.add(CityList);
                              
                              AreaEntity areaList = new AreaEntity ();
                              areaList.setAreasCode(AreasCode);
                              areaList.setAreasName(AreasName);
                              Arealist.add(areaList);
                          } while (Cur.moveToNext());
                  
	        }
    		Cur.close();
    		db.close();
              return Citylist;
           }  
                
          /**
           * Same query as GetCityEntity but fills only Arealist; OwnerCode is read and discarded.
           */
          public ArrayList<AreaEntity> GetAreaEntity(Context context,String uid) {
        	  ChooseCityAddressDBHelper db= new ChooseCityAddressDBHelper(context,"areainfo");  
        		String[] columnsArray={"AreasCode,AreasName,OwnerCode"};
        		String[] stringArray={uid};
        		String string="OwnerCode=?";
        		Cursor Cur =db.query("areainfo", columnsArray, string, stringArray, null, null, null);
        		Cur.getCount();
        		if (Cur != null && Cur.moveToFirst()) {	 	  	   
                              do {        
                                  String AreasCode=Cur.getString(Cur.getColumnIndex("AreasCode"));
                                  String AreasName=Cur.getString(Cur.getColumnIndex("AreasName"));
                                  Cur.getString(Cur.getColumnIndex("OwnerCode"));
                                  AreaEntity areaList = new AreaEntity ();
                                  areaList.setAreasCode(AreasCode);
                                  areaList.setAreasName(AreasName);
                                  Arealist.add(areaList);
                                  
                              } while (Cur.moveToNext());
                      
    	        }
        		Cur.close();
        		db.close();
	                  return Arealist;
             }  
}
