/*
 * Builds a three-column location picker from an inflated layout, with province, city and area
 * lists. Clicking a province looks up its cities by province code and empties the area column.
 * Clicking a city looks up its areas. Clicking an area joins the stored province and city names
 * with the area name and reports that label, with the area code, to the registered listener. The
 * adapters are built over the item lists held here, so each click refills a list in place and
 * notifies the adapter. A full label therefore needs a province, a city and an area click, in that
 * order.
 */
package com.welvoza.choosecity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvoza.market.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class ViewMiddleTo3 extends LinearLayout implements
		ViewBaseAction {
	private ListView regionListView, plateListView, areaListView;
	
	private String Provincelocation;
	private String citylocation;
	private String arealocation;
	private String  Provincelocationcode;
	private String  citylocationcode;
	private String  arealocationcode;
	/**
	 * Backs the province column; the list constructor replaces it with the caller's list before
	 * init hands it to the province adapter.
	 */
	private ArrayList<ProvinceEntity> provinceItem = new ArrayList<ProvinceEntity>();
	/**
	 * Backs the city column; it is cleared and refilled on each province click.
	 */
	private ArrayList<CityEntity> cityItem = new ArrayList<CityEntity>();
	private SparseArray<LinkedList<String>> cityData = new SparseArray<LinkedList<String>>();
	/**
	 * Backs the area column; it is cleared on each province click and refilled on each city click.
	 */
	private ArrayList<AreaEntity> areaItem = new ArrayList<AreaEntity>();
	private SparseArray<LinkedList<String>> areaData = new SparseArray<LinkedList<String>>();
	private TextAdapterForProvince provinceListViewAdapter;
	private TextAdapterForCity cityListViewAdapter;
	private TextAdapterForArea areaListViewAdapter;

	/**
	 * Rows that the adapters start with as selected and that setDefaultSelect scrolls to; all
	 * three start at the first row.
	 */
	private int tEaraPosition = 0, tBlockPosition = 0, tAreaPosition = 0;
	private OnSelectListener mOnSelectListener;

	/**
	 * Name of the last clicked area, returned by getShowText; it keeps this default text until an
	 * area is clicked.
	 */
	private String showString = "不限";
	private String databaseFilename;
    public Context context;



	public ViewMiddleTo3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewMiddleTo3(Context context, final ArrayList<ProvinceEntity> Provincelist,final ArrayList<CityEntity> Citylist,final ArrayList<AreaEntity> Arealist) {
		super(context);

		// Must be assigned before init, because init builds the province adapter over
		// provinceItem.
		this.provinceItem = Provincelist;
		this.context = context;
		init(context);
	}


	/**
	 * The arguments only gate the call: if either is null nothing happens, otherwise the three
	 * lists are scrolled back to their stored rows.
	 */
	public void updateShowText(String area, String block) {
		if (area == null || block == null) {
			return;
		}

		setDefaultSelect();
	}



	/**
	 * Each call builds a new lookup helper and returns the cities whose parent is the given
	 * province code; Getarea does the same for the areas under a city code.
	 */
	public ArrayList<CityEntity> Getcity(String ProvinceCodeID){
		return new GetArraylistbyOwnercode(context).GetCityEntity(context, ProvinceCodeID);
	}
	public  ArrayList<AreaEntity>  Getarea(String GetareaID){
		return new GetArraylistbyOwnercode(context).GetAreaEntity(context, GetareaID);
	}
	
	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.choose_city_view_3region, this, true);
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);
		areaListView = (ListView) findViewById(R.id.listView3);


		setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choose_city_area_bg_left));

		provinceListViewAdapter = new TextAdapterForProvince(context,
				provinceItem,R.drawable.choose_city_item_selected,R.drawable.choose_city_eara_item_selector);
		provinceListViewAdapter.setTextSize(17);
		provinceListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(provinceListViewAdapter);
		// This listener runs only after init has finished, so the city and area adapters it uses
		// already exist, even though they are created further down.
		provinceListViewAdapter.setOnItemClickListener(new TextAdapterForProvince.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {

				String provinceCode = provinceItem.get(position).getAreasCode();
				Provincelocationcode = provinceCode;
				Provincelocation = provinceItem.get(position).getAreasName().trim();
				// Areas are cleared too, so the third column stays empty until a city of the new
				// province is clicked.
				cityItem.clear();
				areaItem.clear();


	            // Copies the code, name and owner code of each looked-up city into a fresh entity
	            // in cityItem, the list the city adapter was built with.
	            ArrayList<CityEntity> Citylist = Getcity(provinceCode);
				for (int  i =0 ;i<Citylist.size();i++){
	            	CityEntity	Cityentity = new CityEntity();
	            	Cityentity.setAreasCode(Citylist.get(i).getAreasCode());
	            	Cityentity.setAreasName(Citylist.get(i).getAreasName());
	            	Cityentity.setOwnerCode(Citylist.get(i).getOwnerCode());
					cityItem.add(Cityentity);
	            }
				// Both adapters are notified because both of their lists changed.
				cityListViewAdapter.notifyDataSetChanged();
				areaListViewAdapter.notifyDataSetChanged();
			}
		});
		
		cityListViewAdapter = new TextAdapterForCity(context, cityItem,R.drawable.choose_city_item_right,R.drawable.choose_city_plate_item_selector);
		cityListViewAdapter.setTextSize(15);
		cityListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(cityListViewAdapter);
		cityListViewAdapter.setOnItemClickListener(new TextAdapterForCity.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				String cityCode = cityItem.get(position).getAreasCode();
				citylocation = cityItem.get(position).getAreasName().trim();
				citylocationcode = cityCode;
				areaItem.clear();
				// Unlike cities, only the code and name are copied for each area.
				ArrayList<AreaEntity> Arealist = Getarea(cityCode);
				for (int  i =0 ;i<Arealist.size();i++){
					AreaEntity	Areaentity = new AreaEntity();
					Areaentity.setAreasCode(Arealist.get(i).getAreasCode());
					Areaentity.setAreasName(Arealist.get(i).getAreasName());
					areaItem.add(Areaentity);
					}
				areaListViewAdapter.notifyDataSetChanged();
			}
		});
		
		areaListViewAdapter = new TextAdapterForArea(context, areaItem,R.drawable.choose_city_item_right,R.drawable.choose_city_plate_item_selector);
		areaListViewAdapter.setTextSize(15);
		areaListViewAdapter.setSelectedPositionNoNotify(tAreaPosition);
		areaListView.setAdapter(areaListViewAdapter);
		areaListViewAdapter.setOnItemClickListener(new TextAdapterForArea.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				System.out.println("該隱藏了");
				showString = areaItem.get(position).getAreasName().trim();

                String showcode = areaItem.get(position).getAreasCode().trim();
				// For example, province A, city B and area C give A-B-C; the first two parts are
				// whatever the last province and city clicks stored.
				arealocation = Provincelocation + "-" +citylocation +"-"+showString;




				// Without a registered listener, the click only updates showString and the joined
				// label; with one, getValue is called before getCode.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(arealocation);
					mOnSelectListener.getCode(showcode);
				}
			}
		});
		
		setDefaultSelect();
		
	}
	
	/**
	 * Scrolls each column to its stored row, which is the top row unless those positions are
	 * changed.
	 */
	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
		areaListView.setSelection(tAreaPosition);
	}

	public String getShowText() {
		return showString;
	}
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
	
	/**
	 * getValue receives the joined province-city-area names, and getCode receives the trimmed code
	 * of the clicked area.
	 */
	public interface OnSelectListener {
		public void getValue(String arealocation);
		public void getCode(String arealocationcode);
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void show() {
		
	}

}
