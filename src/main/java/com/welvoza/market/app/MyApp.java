/*
 * Sets up process-wide libraries when the app starts and keeps a static list of activities so they
 * can all be closed together. The instance initializer runs before onCreate and sets the
 * share-platform keys. onCreate then installs multidex, configures image loading, starts database
 * setup on a worker thread, and initializes maps, logging, sharing, analytics, HTTP and the
 * rich-text cache. The list holds only what callers pass to addActivity and removeActivity.
 * finishActivity finishes every listed activity and then kills the process.
 */
package com.welvoza.market.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.activeandroid.ActiveAndroid;
import com.baidu.mapapi.SDKInitializer;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;

public  class MyApp extends Application {

    /**
     * Static, so every caller shares it. finishActivity sets it to null just before the process is
     * killed.
     */
    private static ArrayList<Activity> sActivities = new ArrayList<Activity>();

    {
        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","");
        //腾讯QQ appkey appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        Config.DEBUG = true;
    }


    @Override
    public void onCreate() {
        // Runs before any other setup so that classes in secondary dex files can be loaded by the
        // calls below.
        MultiDex.install(this);
        super.onCreate();

        initImageLoader(this);

        //新建一个子线程
        new Thread(new Runnable() {

            // ActiveAndroid is initialized on this worker thread while onCreate carries on;
            // nothing here waits for it to finish.
            public void run() {
                //数据初始化
                ActiveAndroid.initialize(getApplicationContext());
            }
        }).start();

        //百度地图
        SDKInitializer.initialize(this);
        //极光
        initJPush();
        // Returning false from isLoggable suppresses Logger output for every priority and tag.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
        UMShareAPI.get(this);
        UMConfigure.init(this,1,"");
        UMConfigure.setLogEnabled(false);
        OkGo.getInstance().init(this);

        RichText.initCacheDir(getExternalCacheDir()); // 存到外部目录
    }


    private void initJPush() {
    }

    /**
     * Threads run at NORM_PRIORITY - 2, which is 3. Only one decoded size of each image stays in
     * memory, and disk files are named by MD5 hash. The disk cache is capped at 50 * 1024 * 1024 =
     * 52,428,800 bytes, and LIFO order loads the most recent request first.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
        // Turns off Universal Image Loader's internal log output.
        L.disableLogging();
    }

    public static void addActivity(Activity activity){
        sActivities.add( activity );
    }

    public static void removeActivity(Activity activity){
        sActivities.remove( activity );
    }

    /**
     * Finishes each non-null registered activity, drops the list, then kills the current process,
     * so code after this call does not run.
     */
    public static void finishActivity(){
        for (Activity activity : sActivities) {
            if (null != activity){
                activity.finish();
            }
        }
        sActivities = null;

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
