/*
 * Wraps one SQLite file, dbdemo1.db, in the app's private storage, with thin helpers to create
 * tables and to insert, delete, query, update and drop. The constructor opens the file and then
 * uses its second argument only as a table name: CreateTable creates that table, and
 * CreateTableMoreUser adds MoreUserInfo when the name is UserInfo. The open handle lives in the db
 * field and is shared by every method until close() is called. Each caller shown builds a fresh
 * helper, uses it and closes it.
 */
package com.welvoza.choosecity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ChooseCityAddressDBHelper {  

	private static final String TAG = "DBDemo_DBHelper";
	/**
	 * Fixed file name, so every helper instance opens the same database, whatever table it is
	 * built for.
	 */
	private static final String DATABASE_NAME = "dbdemo1.db";
	// 定义是全局的
    SQLiteDatabase db;
    
    Context context;
    /**
     * 数据库辅助类 创建数据库
     * 
     * @param _context
     * @param dataBaseName
     */
    public ChooseCityAddressDBHelper(Context _context,String dataBaseName) {
    	context=_context;
    		// MODE_PRIVATE keeps the file in app-private storage, and openOrCreate reuses the file
    		// when it already exists.
    		db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE,
                        null);
    		CreateTable(dataBaseName);	
    		CreateTableMoreUser(dataBaseName);	
    }
    
    public void CreateTable(String dataBaseName) {
    	// A plain CREATE TABLE throws when the table exists, and the empty catch below swallows
    	// that, so building the helper again for the same table does no harm. A name that matches
    	// no branch creates nothing.
    	try {
    		
    	
		String sql;
		
		
		
		if(dataBaseName.equals("UserInfo")){
			//判断是否有UserInfo表，如果没有则，创建表
			sql ="create table UserInfo (id INTEGER PRIMARY KEY autoincrement,"
		       		+"usercode varchar(20),"
		       		+"username varchar(20),"
	        		+"password varchar(20),"
	        		+"flag varchar(20),"
	        	    +"phonenum varchar(20),"
	        	    +" sexcode varchar(20),"
	        	    +"peopletypecode varchar(20),"
	        	    +"schoolcode varchar(20),"
	        	    +"schoolname varchar(20),"
	        	    +"photopath varchar(20))";
			db.execSQL(sql);//执行sql语句，操作数据库
		}else if(dataBaseName.equals("areaVersion")){
			// Columns other than id have no declared type, so SQLite keeps each value with the
			// type it was bound with.
			db.execSQL("CREATE TABLE areaVersion (id INTEGER PRIMARY KEY autoincrement," +
    				"class,version,isFlag);");
		}else if(dataBaseName.equals("areainfo")){
			db.execSQL("CREATE TABLE areainfo (id INTEGER PRIMARY KEY autoincrement," +
					"AreasCode,AreasName,OwnerCode);");
		}else if(dataBaseName.equals("RegisterUser")){
			db.execSQL("CREATE TABLE RegisterUser (id INTEGER PRIMARY KEY autoincrement,"
					+"phone,phonecode,sendcount,sendcodetime,time);");
		}else if(dataBaseName.equals("ForgetPassword")){
			db.execSQL("CREATE TABLE ForgetPassword (id INTEGER PRIMARY KEY autoincrement,"
					+"phone,phonecode,sendcount,sendcodetime,time);");
		}else if(dataBaseName.equals("ResetPassword")){
			db.execSQL("CREATE TABLE ResetPassword (id INTEGER PRIMARY KEY autoincrement,"
					+"phone,phonecode,sendcount,sendcodetime,time);");
		}
		

    	} catch (Exception e) {
    	}
    }
    
  //判断是否有MoreUserInfo表，如果没有则，创建表
    public void CreateTableMoreUser(String dataBaseName) {
    	try {
    		String sql ;
		if(dataBaseName.equals("UserInfo")){
			// Unlike CreateTable, this uses if not exists, so later runs raise no exception here.
			sql ="create table if not exists MoreUserInfo (id INTEGER PRIMARY KEY autoincrement,"
		       		+"username varchar(20),"
	        		+"password varchar(20),"
	        	    +"phonenum varchar(20),"
	        	    +"photopath varchar(20))";
			db.execSQL(sql);//执行sql语句，操作数据库
		}
    	} catch (Exception e) {
    	}
    }
	
    /**
     * 删除数据库
     */
    public boolean deleteDBByName(String dBName) {
    	// Returns true whatever deleteDatabase reports.
    	context.deleteDatabase(dBName);
    	return true;
    }
    
    public boolean deleteTableName(String TableName) {
    	// The name goes straight into the SQL text, so it must be a bare table name.
    	db.execSQL("drop table if exists "+TableName);
    	return true;
    }

  	public void deleteTableMsg(String tablename){
  		// Removes every row but keeps the table; unlike the other helpers, an SQL error here
  		// reaches the caller.
  		String sql="delete from "+tablename;
		db.execSQL(sql);
  	}

   
    public boolean save(String dBName,ContentValues cv) {  
    	// temp becomes true once insert returns without throwing; the row id that insert returns,
    	// -1 on failure, is not checked.
    	boolean temp=false ;
    	try{
	        db.insert(dBName, null, cv);
	        temp=true;
    	}catch(Exception e){
    	}
        return temp;
    }
    
   public boolean delete(String tableName, String string,String[] stringArray){
	   boolean temp=false ;
	   	try{
		   	   db.delete(tableName,string,stringArray);
		   	   temp=true;
	   	   }catch(Exception e){
	   		   
	   	   }
       return temp;
   }
    
    public Cursor query(String tableName, String[] columnsArray, String string, String[] stringArray, String string1, String string2, String string3){
    	// The arguments map in order to selection, selectionArgs, groupBy, having and orderBy of
    	// SQLiteDatabase.query.
    	Cursor cur=db.query(tableName, columnsArray, string, stringArray, string1, string2, string3);
	        //如果有数据
	        if(cur.getCount()!=0){//将指针移动到第一行
	        	cur.moveToFirst();
	        }
	        return cur;
    }

    /** 
	     * 更新表中符合条件的记录
	     * @param DBName 表名
	     */
		public boolean update(String DBName ,ContentValues contentValues,String where,String[] whereValue) {
			try {
				// The count of changed rows is dropped, so true only means no exception was
				// thrown.
				db.update(DBName, contentValues, where, whereValue);
				return true;
			} catch (Exception e) {
				System.out.println("修改异常："+e);
				return false;
			}
			
			
		}
		
   public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * Replaces the shared handle; later calls, close included, act on the new one.
	 */
	public void setDb(SQLiteDatabase db) {
		this.db = db;
	}

   
    public void close() {
        db.close();
    }

}
