/*
 * Runs the launch screen and then opens MainActivity. The isFirstIn preference picks the path. On
 * first run it shows three guide pages, clears the flag and sets a countdown so long that the skip
 * button is the practical exit. Otherwise it shows one ad page and fetches ad resources in the
 * background, whose reply comes back as what 2. A TdHM thread, restarted on every resume, lowers
 * myTime once a second and posts messages that refresh the skip button and finally go home. An ad
 * reply with an image waits one second, shows the ad and resets the countdown to 10 seconds.
 */
package com.welvoza.market.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.welvoza.market.R;
import com.welvoza.market.adapter.ViewPagerAdapter;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.bean.SysAdResource;
import com.welvoza.market.webservice.WebThreadGetLunBo;
import com.sysadex.adapter.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	private ViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	
	private ImageView[] dots ;
	private int currentIndex;
	
	 private static final long SPLASH_DELAY_MILLIS = 3000;  
	 private static final int GO_HOME = 1000;
	 private static final int GO_ADVERTISEMENT = 1001;
	    /**
	     * Preferences file holding the isFirstIn flag that chooses between the guide pages and the
	     * ad page.
	     */
	    private static final String SHAREDPREFERENCES_NAME = "first_pref"; 
	    boolean isFirstIn = false;  
	    Button button_login;
	    ImageView WelcomeActivity_iv_advertisement;
	    private RelativeLayout rl_advertisement;
	    private ImageLoader imageloader;
	    private String urlString = "";
	    List<SysAdResource> listLunBo;
	    /**
	     * Seconds left on the countdown. The UI thread sets it on first run and when an ad is
	     * shown, and TdHM decrements it.
	     */
	    public int myTime = 3;
	    /**
	     * The running countdown thread, or null when stopped.
	     */
	    private TdHM tdHM = null; 
	    
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.activity_welcome);
	        SharedPreferences sharedPreferences = this.getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);  
	        // 判断程序与第几次运行, 如果是第一次运行则跳转到引导界面, 否则跳转到主界面
	        isFirstIn = sharedPreferences.getBoolean("isFirstIn", true);
	        imageloader = ImageLoader.getInstance(WelcomeActivity.this);
	        initviews();
	        
	        setEvent();
	    }
	    
	    private void setEvent(){
	    	button_login.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Disabling the button and dimming its background to alpha 100 of 255 stops
					// repeat taps before the screen closes.
					button_login.setClickable(false);
					button_login.getBackground().setAlpha(100);
					// The handler turns message 1 into GO_HOME.
					mHandler.sendEmptyMessage(1);				
				}
			});
	    }

	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	// Stops the countdown so it no longer posts messages once the screen is gone.
	    	tdStop();
	    }
	    private void initviews() {
	        LayoutInflater inflater = LayoutInflater.from(this);
	        views = new ArrayList<View>();
	        
	        // Returning users get one ad page and a background fetch of ad resources for slot "3".
	        if(!isFirstIn){
	        	View advertisement = inflater.inflate(R.layout.index_4, null);
	        	views.add(advertisement);
	        	//获取欢迎页广告轮播资源
				WebThreadGetLunBo webThread=new WebThreadGetLunBo("3", WelcomeActivity.this, mHandler, 2);
		    	Thread thread=new Thread(webThread);
		    	thread.start();			
	        }else{
	        	//第一次运行
	        	myTime = 10000;
	        	// 初始化引导图片列表
		        
		        views.add(inflater.inflate(R.layout.index_1, null));
		        
		        views.add(inflater.inflate(R.layout.index_2, null));
		        
		        
		        views.add(inflater.inflate(R.layout.index_3, null));
		        
		        // The flag is cleared as soon as the guide is built, so the next launch takes the
		        // ad path even if this one is left early.
		        setGuided();
	        }
	        
	        //获取界面上控件
	        rl_advertisement = (RelativeLayout) findViewById(R.id.rl_advertisement);
	        WelcomeActivity_iv_advertisement = (ImageView) findViewById(R.id.WelcomeActivity_iv_advertisement);
	        button_login = (Button)findViewById(R.id.button_login);
	        // 初始化Adapter
	        vpAdapter = new ViewPagerAdapter(views,this);
	        
	        vp = (ViewPager) findViewById(R.id.viewpager);
	        vp.setAdapter(vpAdapter);
	        // Asks the parent not to intercept touches so swipes reach the pager. Returning false
	        // still lets the pager handle the event.
	        vp.setOnTouchListener(new View.OnTouchListener() {  
	              
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {  
	                v.getParent().requestDisallowInterceptTouchEvent(true);  
	                return false;  
	            }});
	        WelcomeActivity_iv_advertisement.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
						// Only the first ad resource is used, and it needs a non-empty id and a
						// resource type.
						if ((listLunBo.get(0).getId() != null && !listLunBo.get(0).getId().toString().equals(""))
								&& listLunBo.get(0).getResourceType() != null) {
							// Type 0 opens MainActivity with type "2". Any other type sends type
							// "1" and flag "1". Both pass the id.
							if(listLunBo.get(0).getResourceType() == 0){
								
								// The countdown stops first so it cannot post another GO_HOME
								// after this navigation.
								tdStop();
								Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
								intent.putExtra("type", "2");
								intent.putExtra("id", listLunBo.get(0).getId()+"");
								startActivity(intent);
								finish();
							}else{
								tdStop();
								Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
								intent.putExtra("type", "1");
								intent.putExtra("id", listLunBo.get(0).getId()+"");
								intent.putExtra("flag", "1");
								startActivity(intent);
								finish();
							}
						}
				}
			});
	        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// Keeps the parent from taking over the touch stream while a page is
					// mid-scroll.
					vp.getParent().requestDisallowInterceptTouchEvent(true);					
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
	    }

	    public void onPageScrollStateChanged(int state) {
	          
	    }
	  
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	          
	    }
	  
	    public void onPageSelected(int position) {
	          
	    }
	    @Override
	    protected void onResume() {
	    	super.onResume();

	    	// The old countdown thread stops and a new one starts every time the screen resumes.
	    	tdStop();
	    	tdHM = new TdHM();
	    	// The flag must be set before start, because the loop exits at once while it is false.
	    	tdHM.setFlag(true);
		    tdHM.start();
	    }	  
	    
	  //用Handler来更新UI  
	    private Handler mHandler = new Handler(){  
	          
	        @Override  
	        public void handleMessage(Message msg) {
	            switch(msg.what){
	            case GO_HOME:
	            	tdStop();
	        		Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
	        		startActivity(intent);
	        		finish();
	                break;
	            case GO_ADVERTISEMENT:
	            	// A missing or empty image address goes straight home. Otherwise the countdown
	            	// restarts at 10 seconds while the image loads.
	            	if (urlString != null && !urlString.equals("")) {
	            		myTime = 10;
	            		rl_advertisement.setVisibility(View.VISIBLE);
	            		//加入图片
	            		imageloader.addTask(urlString, WelcomeActivity_iv_advertisement);

					}else{
						//直接跳转
						mHandler.sendEmptyMessage(GO_HOME);
					}
	            	break;
	            case 0:
	            	// Shows the remaining seconds on the skip button, for example 跳过(2).
	            	button_login.setText("跳过("+myTime+")");
	            	break;
	            // Sent by the countdown when it reaches zero and by the skip button.
	            case 1:
	            	mHandler.sendEmptyMessage(GO_HOME);
	            	break;
	            case 99:
	            	//直接跳转
	            	mHandler.sendEmptyMessage(GO_HOME);	            	
	            	break;
	            case 2:
	            	Bundle bundleData = msg.getData();
					String json = "";
	            	if (bundleData != null && bundleData.getString("json") != null) {
						json = bundleData.getString("json").toString();
					}
	            	// A missing bundle, a missing json entry, an empty string or "[]" does nothing
	            	// here, which leaves the countdown to go home on its own.
	            	if (!json.equals("") && json != "" && !json.equals("[]")) {
						Type type=new TypeToken<List<SysAdResource>>(){}.getType();
						listLunBo = JsonPluginsUtil.jsonToBeanList(json, type);
						if (listLunBo == null || listLunBo.size()<=0) {
							mHandler.sendEmptyMessage(GO_HOME);
						}else{
							// Only the first resource's image is shown, and GO_ADVERTISEMENT runs
							// one second later.
							urlString = listLunBo.get(0).getImage();
							mHandler.sendEmptyMessageDelayed(GO_ADVERTISEMENT, 1000);
						}

					}
	            	break;
	            }  
	            super.handleMessage(msg);  
	        }  
	          
	    };
	    /**
	     * Clearing the flag ends the loop, and interrupt wakes the one-second sleep so it ends
	     * promptly. Nulling the field makes later calls from onResume, onDestroy or GO_HOME do
	     * nothing.
	     */
	    protected void tdStop() {
	    	if (tdHM != null) {
			   tdHM.setFlag(false);
		
			   tdHM.interrupt();
			   tdHM = null;
		}
		
	   }
	   private void setGuided(){  
	    	SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);  
	    	SharedPreferences.Editor editor = preferences.edit();  
	    	// 存入数据  
	    	editor.putBoolean("isFirstIn", false);
	    	// 提交修改  
	    	editor.commit();      
	    }
	   /**
	    * Countdown thread that ticks once a second until its flag is cleared, posting UI updates
	    * to mHandler.
	    */
	   class TdHM extends Thread {
		    private boolean flag = false;
				
	    	
				
			public TdHM() {
		
		
			}

			public void setFlag(boolean flag) {
				this.flag = flag;
			}
		
			@Override
			public void run() {
				
			
		
				// Starting at myTime 3, the first pass drops it to 2 at once. It reaches 0 on the
				// third pass, about 2 seconds after start, and posts message 1.
				while (flag) {
					if (myTime>0) {
						myTime--;
						if (myTime <=0) {
							myTime = 0;
							// Message 1 is posted once. Later passes skip the decrement but keep
							// posting 0 every second until the thread is stopped.
							mHandler.sendEmptyMessage(1);
						}
					}
					
					mHandler.sendEmptyMessage(0);
					try {
						sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
		
		
			}	
	   }
}
