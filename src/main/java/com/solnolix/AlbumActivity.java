/*
 * Bridges native CrossApp code to Android's photo album and video picker. A host activity first
 * hands itself to Init, then openAlbum or openVideo starts a picker for a result, and the host
 * must forward that result to onActivityResult. That method either builds a JSON string of the
 * chosen image paths or checks the chosen video's size, then queues a native callback on the
 * CrossAppGLSurfaceView instance. The host activity and the lazily fetched display are static
 * state shared by all methods, and the width and height getters work only after openAlbum has set
 * the display.
 */
package com.solnolix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnolix.common.ImageUtils;
import com.solnolix.common.LocalImageHelper;
import com.solnolix.ui.BaseActivity;
import com.solnolix.ui.LocalAlbum;
import com.solnolix.widget.AlbumViewPager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.CrossApp.lib.CrossAppGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumActivity {
	
    ImageView delete;
    HorizontalScrollView scrollView;
    AlbumViewPager viewpager;
    View pagerContainer;
    View editContainer;
    int padding;
    TextView mCountView;
    View mHeaderBar;
    ImageView mBackView;
    int size;
	DisplayImageOptions options;

    
	
	/**
	 * Every static method here reads this, so Init must run before any of them.
	 */
	public static Activity s_pContext; 
	private static Display display;
	
	public static void Init(Activity pObject)
	{
		s_pContext = pObject;
	}
	
	/**
	 * Sets up image loading and LocalImageHelper, caches the display, passes max to BaseActivity,
	 * then starts LocalAlbum with request code 1002.
	 */
	public static void openAlbum (int max){
		
        initImageLoader(s_pContext);
        LocalImageHelper.init(s_pContext);
        // The display is fetched once and kept for the width and height getters.
        if(display == null){
		    WindowManager wm = (WindowManager) s_pContext
		            .getSystemService(Context.WINDOW_SERVICE);
		    display = wm.getDefaultDisplay();
        }
        BaseActivity.Init(s_pContext, max);
        Intent intent = new Intent(s_pContext, LocalAlbum.class);
        s_pContext.startActivityForResult(intent, 1002);

	}
	
	public static void openVideo (){
		//打开视频，系统方法，弹出文件选择框，让用户自己选
		        Intent videoSelectIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		        // The type limits the chooser to video, and code 1122 routes the result to the
		        // video branch of onActivityResult.
		        videoSelectIntent.setType("video/*");
		        videoSelectIntent.addCategory(Intent.CATEGORY_OPENABLE);
		        videoSelectIntent.setAction(Intent.ACTION_GET_CONTENT);
		        s_pContext.startActivityForResult(videoSelectIntent,1122);
		        
	}
	

    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY);
        config.denyCacheImageMultipleSizesInMemory();
        // The memory cache gets a quarter of the heap limit, so a 256 MB limit gives 64 MB.
        config.memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024);
        // LIFO loads the most recently requested image first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // Connect and read timeouts are 5000 ms each.
        config.imageDownloader(new BaseImageDownloader(s_pContext, 5 * 1000, 5 * 1000));
        ImageLoader.getInstance().init(config.build());
    }
    
    
	public static String getCachePath(){
		String cachePath = null;

		// Prefers the app's external cache when storage is mounted, falls back to the internal
		// cache, and creates the folder if it is missing.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		    cachePath = s_pContext.getExternalCacheDir().getAbsolutePath();
		}
		else{
			cachePath = s_pContext.getCacheDir().getAbsolutePath();
		}
		
		File cacheDirFile = new File(cachePath);
		if(!cacheDirFile.exists()){
			cacheDirFile.mkdirs();
		}
		return cacheDirFile.getAbsolutePath();
	}
	
    public static native void AlbumReceiveNotification(String PathsJSON, int requestCode);
    public static native void AlbumVideo(String path);
	public static int getWindowWidth () {
		return display.getWidth();
	}
	public static int getWindowHeight () {
		return display.getHeight();
	}
	public static int getHalfWidth () {
		return display.getWidth()/2;
	}
	public static int getQuarterWidth () {
		return display.getWidth()/4;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1002:
				// 选择从相册中选择的消息
				if (LocalImageHelper.getInstance().isResultOk()) {
					// Clearing the flag first keeps a later result from resending the same
					// selection.
					LocalImageHelper.getInstance().setResultOk(false);
					// 得到图片
					List<LocalImageHelper.LocalFile> images = LocalImageHelper.getInstance().getCheckedItems();
					String PathsJSON = "";
					JSONObject mJSONObject    = new JSONObject();
					try {
						for (int i = 0; i < images.size(); i++) {
							String path = "";
							if (images.get(i).getThumbnailPath() != null) {
								path = images.get(i).getThumbnailPath();
							}
							else {
					            try {
					            	// An image without a thumbnail gets a 100x100 one written to
					            	// sel<i>.jpg in the internal cache, so files from an earlier
					            	// selection at the same index are overwritten.
					            	path = s_pContext.getCacheDir().getPath() + "/sel" + i + ".jpg";
									ImageUtils.createImageThumbnail(s_pContext, images.get(i).getOriginalPath(), path, 100, 100, 0);
								} catch (IOException e) {
									e.printStackTrace();
									// No thumbnail was written, so the original stands in for it.
									path = images.get(i).getOriginalPath();
								}
							}

							// Each image adds two keys: its index for the display path, and real
							// plus its index for the original.
							mJSONObject.put(String.valueOf(i), path);
							mJSONObject.put("real" + String.valueOf(i), images.get(i).getOriginalPath());
						}
						// For two images the string is {"Image":{...}} holding the keys 0, real0,
						// 1 and real1. On a JSONException, PathsJSON stays empty, the same value
						// that is sent when nothing was chosen.
						PathsJSON = "{\"Image\":" + mJSONObject.toString() + "}";
						images.clear();
					} catch (JSONException e1) {
					}
					final String retStr = PathsJSON;
					// The native callback is queued on the surface view's event queue rather than
					// called from this thread.
					CrossAppGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							AlbumReceiveNotification(retStr, requestCode);
						}
					});
				}
				else {
					CrossAppGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							AlbumReceiveNotification("", requestCode);
						}
					});
					
				}
				break;
			
			case 1122:
				//如果返回数据，将视频路径回传
				if (resultCode == Activity.RESULT_OK) {
					Uri uri =  data.getData();
					final String path = FileUtil.getPath(s_pContext, uri);
					long size = 0;
					try {
						// If the size can't be read, size stays 0 and the path is still sent.
						size = 	FileUtil.getFileSize(new File(path));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.d("lbw", "lbw[" + size + "[]" + path);
					// Files of 1 GiB (1073741824 bytes) or more are reported as outmax instead of
					// their path.
					if(size >= 1024 * 1024 * 1024)
					{
						Log.d("lbw", "lbw--视频过大");
						CrossAppGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {
								AlbumVideo("outmax");
							}
						});
						
					}
					else
					{
						CrossAppGLSurfaceView.getInstance().queueEvent(new Runnable() {
							@Override
							public void run() {
								AlbumVideo(path);
							}
						});
					}
					
				}
				else {
					// A cancelled pick sends an empty path.
					CrossAppGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							AlbumVideo("");
						}
					});
				}
			break;
		}
	}
	
}
