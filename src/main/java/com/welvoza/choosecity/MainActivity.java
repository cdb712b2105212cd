/*
 * Screen that shows an area picker in an ExpandTabView and, while a stored flag says so, imports
 * area data into the app's private database. onCreate builds the view and listener, then reads the
 * areaVersion flag through areaisflag and inserts a row with isFlag "0" when none is usable.
 * copydb copies the bundled areaInfo.s3db to external storage if it is absent. While the flag is
 * "0" it moves that file's areainfo rows into dbdemo1.db, sets the flag to "1" and loads top-level
 * rows into Provincelist; otherwise it only loads Provincelist.
 */
package com.welvoza.choosecity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvoza.market.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("NewApi") public class MainActivity extends Activity {

	//筛选项
	private ExpandTabView expandTabView;
	private ViewMiddleTo3 viewMiddleTo3;
	private ListView menuListView;
	private FilterListAdapter adapter1;
	private PopupWindow pop;
	private View layout;
	private String getProvince="";
	private String getCity = "";
	private String getDistrict ="";
	private ArrayList<String> list;
	private String sql ;
	Cursor cursor;
	
	private String DistrictCode;
	 /**
	  * Holds the last value read by areaisflag(): "0" or "1", or "" when no matching row has
	  * either; copydb imports only while it is "0".
	  */
	 private String    areaisflag = "0";
	private ArrayList<View> mViewArray = new ArrayList<View>();
	
	//全局变量
	ArrayList<ProvinceEntity> Provincelist = new ArrayList<ProvinceEntity>();
	ArrayList<CityEntity> Citylist = new ArrayList<CityEntity>();
	ArrayList<AreaEntity> Arealist = new ArrayList<AreaEntity>();
	 SQLiteDatabase mSQLiteDatabases ;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		initView();//数据的搜索
		initVaule();//数据的搜素
		initListener();//数据的搜索
		
		 // initView has already run, so the view was built while Provincelist was still empty;
		 // copydb below fills it.
		 areaisflag();
         // Empty means no areaVersion row for areainfo gave "0" or "1"; seeding one with isFlag
         // "0" makes copydb do the import.
         if(areaisflag.isEmpty()){
         	ChooseCityAddressDBHelper db= new ChooseCityAddressDBHelper(MainActivity.this,"areaVersion");
        	ContentValues values = new ContentValues();
         	values.put("class", "areainfo");
         	values.put("version", "1.0");
         	values.put("isFlag", "0");
         	db.save("areaVersion", values);
         	db.close();
         }
        
        // Runs after the seeding, so its own areaisflag() call sees "0" when the row has just been
        // written.
        copydb();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	

	/**
	 * Copies the array in order into a new ArrayList; a null array throws.
	 */
	private ArrayList<String> toList(String[] str){
		ArrayList<String> lis = new ArrayList<String>();
		for(int i=0;i<str.length;i++){
			lis.add(str[i]);
		}
		return lis;
	}

	//点击的时候页面输出内容
	private int state = 0;
	/**
	 * A second tap on the view whose popup is showing closes it; any other tap builds a new layout
	 * and popup. On the first call state is 0, so unless the view's id is 0 the && stops before
	 * pop, which is still null.
	 */
	private void setMyPopWindow(View v,ArrayList<String> list) {
		if (state == v.getId() && pop.isShowing()) {
			dissmisPop();
		} else {
			newLayoutAndList(list);
			newPopWindowFilter(v);
		}
		
	}

	private void newLayoutAndList(ArrayList<String> mlist) {
		layout = getLayoutInflater().inflate(R.layout.choose_city_popwindow_setup,null);
		menuListView = (ListView) layout.findViewById(R.id.menulist);// 从xml中得到ListView的引用
		adapter1 = new FilterListAdapter(getApplicationContext(), mlist);
		menuListView.setAdapter(adapter1);// 添加适配器
	}

	private void newPopWindowFilter(View v) {
		// Full display width and a fixed height of 400 pixels.
		pop = new PopupWindow(layout,getDisplayWidth(),400);
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);       
		pop.setBackgroundDrawable(cd); 
		pop.update();
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true); 
		pop.setFocusable(true);
		// Placed at the left edge, three view heights down less 50 pixels; a 48-pixel-high view
		// gives y = 144 - 50 = 94.
		pop.showAtLocation(layout, Gravity.TOP | Gravity.LEFT, 0,(v.getHeight()*3)-50);		
		// Remembered so setMyPopWindow can spot a repeat tap on the same view.
		state = v.getId();
		
		pop.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An outside touch dismisses without resetting state, so the next tap on the same
				// view finds pop not showing and rebuilds it.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pop.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	private void dissmisPop() {
		// Reset so the next tap on any view opens a fresh popup.
		state = 0;
		pop.dismiss();
	}

  	private int getDisplayWidth() {
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// Width of the default display in pixels.
		return wm.getDefaultDisplay().getWidth();
	}
  	
  	
  //sdcard内存卡和系统手机盒子进行比较。如果是第一次安装   则拷贝
	 @SuppressWarnings("static-access")
	public  void copydb(){
		   try {
		        // 文件路径
                String  DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/FindK";
                String   DATABASE_FILENAME = "areaInfo.s3db";
                String outputFilename =DATABASE_PATH+"/"+DATABASE_FILENAME;    
                
		         // 检查扩展卡中（路）径是否存在，不存在就建立
                File outputDir = new File(DATABASE_PATH);  
	            if (!outputDir.exists()) {  
	            	// mkdir creates only this last folder; the storage root above it must already
	            	// exist.
	            	outputDir.mkdir();  
	            }
		        if (!new File(outputFilename).exists()) {
								            	
				    AssetManager asset = getAssets();
				    InputStream is = asset.open("areaInfo.s3db");//assets内部文件名 
				    FileOutputStream fos =new FileOutputStream(outputFilename+".part");//目标路路径 
				    byte[] buffer = new byte[8192]; 
				   	int count = 0; 
				   	// read returns -1 at end of stream; the loop also stops on 0.
				   	// The copy goes to a ".part" file that takes the real name only once it is whole.
				   	try {
				   		while((count=is.read(buffer))>0){ 
				     		fos.write(buffer,0,count); //写入文件
				   		}
				   	} finally {
				   		fos.close(); 
				   		is.close();
				   	}
				   	new File(outputFilename+".part").renameTo(new File(outputFilename));
	            } 
		        // Opens the copied file by its absolute path; here it is only read from.
		        SQLiteDatabase mSQLiteDatabase = this.openOrCreateDatabase(outputFilename, Context.MODE_PRIVATE, null);
		        // 查询areainfo表中所有的数据 
		        Cursor cur = mSQLiteDatabase.rawQuery("select * from areainfo" , null) ;
		        // Reads the flag afresh, after onCreate's seeding, to choose between import and
		        // plain load.
		        areaisflag();
		        if(areaisflag.equals("0")){
		        	 ChooseCityAddressDBHelper db= new ChooseCityAddressDBHelper(MainActivity.this,"areainfo");		
		        	 // All inserts run in one transaction. endTransaction below commits only if
		        	 // setTransactionSuccessful was reached, and that happens only when the source
		        	 // returned at least one row.
		        	 db.getDb().beginTransaction();  
				
				if (cur != null && cur.moveToFirst()) { 	  
					 		   do {
					 			 int idColumnIndex  = cur.getColumnIndex("id");
					 			 int AreasCodeColumnIndex = cur.getColumnIndex("AreasCode");  
					 			 int AreasNameColumnIndex = cur.getColumnIndex("AreasName");  
					 			 int OwnerCodeColumnIndex = cur.getColumnIndex("OwnerCode");  
					 			 
					 			 // Reads id and drops it; the target table hands out new ids
					 			 // through autoincrement.
					 			 cur.getInt(idColumnIndex);  
					 			 String AreasCode =  cur.getString(AreasCodeColumnIndex).trim();
					 			 // AreasName is stored as raw bytes in GB2312; decoding turns it
					 			 // into a Java string before it is written as text.
					 			 byte[] bytes = cur.getBlob(AreasNameColumnIndex);  
					 			 String AreasName = new String(bytes, "gb2312").trim();  
					 			 String OwnerCode= cur.getString(OwnerCodeColumnIndex).trim();
					 				//插入到手机
					 				String insertSql = "insert into areainfo(AreasCode,AreasName,OwnerCode) values(?,?,?)";
									// Bound arguments keep quotes inside names from breaking the
									// SQL.
									db.getDb().execSQL(insertSql, new String[]{AreasCode,AreasName,OwnerCode});
					 		} while (cur.moveToNext());
					 		  cur.close();  
					 		  db.getDb().setTransactionSuccessful();
					 	   }  
				db.getDb().endTransaction();
				 addProvincelist();//添加查询存储到内存
				 // Set to "1" after the loop, so the next launch takes the else branch and skips
				 // the import.
				 updateAreaVersion("1");
		        }else{		
				cur.close(); 
				 // The rows were imported on an earlier run, so only the top-level list is loaded.
				 addProvincelist();
		        }
		        mSQLiteDatabase.close(); 
		        } catch (Exception e) {  
			        e.printStackTrace();  
		        }  
	
	 }
		/**
		 * Writes one areainfo row and then closes the helper it was given, so the caller cannot
		 * use that helper again.
		 */
		public void DatabaseAreainfo(ChooseCityAddressDBHelper db,String AreasCode,String AreasName,String OwnerCode) {

			
			 ContentValues values= new ContentValues(); 
			 values.put("AreasCode", AreasCode);
			 values.put("AreasName",AreasName);
			 values.put("OwnerCode", OwnerCode);	
			 db.save("areainfo", values);
			 db.close();

		}
		
		/**
		 * Top-level rows are those whose OwnerCode is "0". Each becomes a ProvinceEntity appended
		 * to Provincelist, so a second call adds the same entries again.
		 */
		public void addProvincelist() {
			  ChooseCityAddressDBHelper db= new ChooseCityAddressDBHelper(MainActivity.this,"areainfo");
			  String[] columnsArray={"AreasCode,AreasName,OwnerCode"};
				String[] stringArray={"0"};
				String string="OwnerCode=?";
				Cursor cursor =db.query("areainfo", columnsArray, string, stringArray, null, null, null);
				
				cursor.getCount();
		 		if (cursor != null && cursor.moveToFirst()) {	 
		
	                    do {        
	                        String AreasCode=cursor.getString(cursor.getColumnIndex("AreasCode"));
	                        String AreasName=cursor.getString(cursor.getColumnIndex("AreasName"));
	                        ProvinceEntity listEntity = new ProvinceEntity();
                            listEntity.setAreasCode(AreasCode);
                            listEntity.setAreasName(AreasName);
                            Provincelist.add(listEntity);
	                    } while (cursor.moveToNext());
	                }
		 		cursor.close();
		 		db.close();
		} 
		
		

		public void areaisflag() {
			  ChooseCityAddressDBHelper db= new ChooseCityAddressDBHelper(MainActivity.this,"areaVersion");
			  String[] columnsArray={"class,version,isFlag"};
				String[] stringArray={"areainfo"};
				String string="class=?";
				Cursor cursor =db.query("areaVersion", columnsArray, string, stringArray, null, null, null);
				
				// Starts empty, so when no row matches, areaisflag ends up "".
				String Isflag = "";
				cursor.getCount();
				cursor.moveToFirst();
				  // With several matching rows the last row's isFlag wins; the class and version
				  // reads have no effect.
				  while (!cursor.isAfterLast()){
                    cursor.getString(cursor.getColumnIndex("class"));
                    cursor.getString(cursor.getColumnIndex("version"));
                     Isflag=cursor.getString(cursor.getColumnIndex("isFlag"));
                     cursor.moveToNext();
		 		}
		 		db.close();
		 		
		 	// Any value other than "0" or "1" maps to "".
		 	if(Isflag.equals("0")){
		 			areaisflag = "0";
		 		}else if(Isflag.equals("1")){
		 			areaisflag = "1";
		 		}else{
		 			areaisflag = "";
		 			
		 		}
		} 
		
		public void updateAreaVersion(String isFlag ) {
			
			 ContentValues values= new ContentValues();
			 values.put("isFlag",isFlag );
			 // Updates every areaVersion row whose class is areainfo; whereArgs is null because
			 // the value is written into the clause itself.
			 String string="class='areainfo'";
		     ChooseCityAddressDBHelper db = new ChooseCityAddressDBHelper(MainActivity.this,"areaVersion");
		     db.update("areaVersion",values, string, null); 
			 db.close();
			 
		}

		private void initView() {
			expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
			// Passes the list objects themselves; later code only adds to them, so the view keeps
			// the same references.
			viewMiddleTo3 = new ViewMiddleTo3(this, Provincelist, Citylist, Arealist);
		}

		private void initVaule() {
			mViewArray.add(viewMiddleTo3);
			ArrayList<String> mTextArray = new ArrayList<String>();
			// A single tab with a fixed prompt title; viewMiddleTo3 sits at index 0 of mViewArray,
			// and getPositon relies on that.
			mTextArray.add("请选择搜索区域");
			expandTabView.setValue(mTextArray, mViewArray);
		}

		private void initListener() {
			viewMiddleTo3.setOnSelectListener(new ViewMiddleTo3.OnSelectListener() {

				@Override
				public void getValue(String showText) {
					// Picking an area closes the tab and shows the chosen text as its title.
					onRefresh(viewMiddleTo3, showText);
				}

				@Override
				public void getCode(String showText) {
				}
			});
		}

		private void onRefresh(View view, String showText) {
			expandTabView.onPressBack();
			// -1 when the view is not in mViewArray, and then the title is left alone.
			int position = getPositon(view);
			if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
				expandTabView.setTitle(showText, position);
			}
		}

		private int getPositon(View tView) {
			for (int i = 0; i < mViewArray.size(); i++) {
				// Compares by reference, not with equals.
				if (mViewArray.get(i) == tView) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public void onBackPressed() {
			// true means the tab view closed an open panel and used up the press; only otherwise
			// does the activity finish.
			if (!expandTabView.onPressBack()) {
				finish();
			}
		}
}
