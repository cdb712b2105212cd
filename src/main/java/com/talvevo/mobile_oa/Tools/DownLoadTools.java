/*
 * Downloads an APK through the system DownloadManager into the public Downloads folder, watches it
 * on a background thread and opens the installer when it finishes. The constructor must run first
 * because it sets the static cache directory and manager that every other method reads.
 * startDownload enqueues the request and records its id in the static lastDownload.
 * queryDownloadStatus then polls that id every five seconds, and on success install builds the
 * same name+version+".apk" path that startDownload saved to and checkfile tests.
 */
package com.talvevo.mobile_oa.Tools;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

@SuppressLint("NewApi") 
public class DownLoadTools {

	private Context context;
	
	/**
	 * Static fields are shared across instances; creating another DownLoadTools replaces mgr and
	 * cache for all of them.
	 */
	public static DownloadManager mgr=null;
	public static File cache;
	/**
	 * Holds the id returned by enqueue, -1 before any download; the poller looks it up again on
	 * each pass.
	 */
	public static long lastDownload=-1L;
	public int kz=1;
	
	public DownLoadTools(Context context)
	{
		this.context=context;
		cache=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		mgr=(DownloadManager)context.
				getSystemService(Context.DOWNLOAD_SERVICE);
	}
	@SuppressLint("NewApi")
	public boolean checkfile(String name,String version)
	{
		// Builds the path the download would have used, e.g. name "oa" and version "3" gives
		// Downloads/oa3.apk, and reports whether that file exists.
		String newFileName=cache+"/"+name+version+".apk";
		File file=new File(newFileName);
		
		return file.exists();
	}
	
	
	/**
	 * Creates Downloads if needed, enqueues the request with a visible notification and begins
	 * polling immediately using the id just stored.
	 */
	public void startDownload(String name,String url,String version) 
	{
		Uri uri=Uri.parse(url);
		Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).mkdirs();
		DownloadManager.Request dwreq=new DownloadManager.Request(uri);
		dwreq.setTitle(name+" "+version);
		dwreq.setDescription(name+" "+version);
		dwreq.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS,
								name+version+".apk");
		dwreq.setMimeType("application/com.trinea.download.file");
		dwreq.setNotificationVisibility(
				DownloadManager.Request.VISIBILITY_VISIBLE);
		dwreq.setShowRunningNotification(true);
		lastDownload=mgr.enqueue(dwreq);
		Toast.makeText(context, "开始下载了。。。", Toast.LENGTH_LONG).show();
		queryDownloadStatus(name,version,context);
	}
	
	
	
	/**
	 * Starts a separate thread so the caller is not blocked while the download runs.
	 */
	public void queryDownloadStatus(final String name,
									final String version,
									final Context context)
	{
		Runnable queryRunable=new Runnable() {
			long totalsize=0;
			long dowsize=0;
			boolean downok=false;
			Cursor c=null;
			@Override
			public void run() 
			{
				DownloadManager dm=(DownloadManager)context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Query query=new DownloadManager.Query();
				query.setFilterById(lastDownload);
				Cursor cursor=dm.query(query);
				totalsize=cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				// Each pass runs a fresh query for lastDownload; a missing row, meaning the
				// download was removed, or STATUS_FAILED ends the loop without installing.
				while (downok!=true) 
				{
					c=mgr.query(new DownloadManager.Query().setFilterById(lastDownload));
					if(c!=null)
					{
						// no row: the download was cancelled or removed
						if(!c.moveToFirst())
						{
							c.close();
							break;
						}
						
						dowsize=c.getLong(c.getColumnIndex(
								DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						int columnIndex=c.getColumnIndex(DownloadManager.COLUMN_STATUS);
						// On success the flag stops the loop after this pass, so install is
						// invoked only once.
						if(DownloadManager.STATUS_SUCCESSFUL==c.getInt(columnIndex))
						{
							downok=true;
							install(name,version);
						}
						else if(DownloadManager.STATUS_FAILED==c.getInt(columnIndex))
						{
							c.close();
							break;
						}
					}
					// Five-second interval between status checks.
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					c.close();
				}
			}
		};
		new Thread(queryRunable).start();
	}
	
	
	
	/**
	 * Starts the package installer for the finished APK; it may be called from the polling thread
	 * rather than an Activity.
	 */
	public void install(String name,String version)
	{
		String fileName=cache+"/"+name+version+".apk";
		Intent intent=new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as an
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(fileName)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	
    /**
     * Opens an arbitrary file as a package archive with the same intent setup as install.
     */
    private void openFile(File file) {  
        Intent intent = new Intent();  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);  
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
        context.startActivity(intent);  
    }  
  
}
