/*
 * Runs the libGDX game inside an Android activity, putting the game view and an ad banner together
 * in one RelativeLayout and reporting pause and resume to the analytics agent. Game code calls
 * showPosterAd through IAdControl. That call only posts the code to a Handler, so the dialog and
 * banner changes run on the thread that created the Handler rather than on the caller's thread.
 * The codes handled are the exit dialog and hiding or showing the banner.
 */
package com.valbelia.links;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.mobisage.android.MobiSageAdBanner;
import com.umeng.analytics.MobclickAgent;
import com.valbelia.links.other.IAdControl;

public class MainActivity extends AndroidApplication implements IAdControl {
	public static final int SHOWEXITAD = 1;
	public static final int SHOWQUMIPOST = 2;
	public static final int HIDEBANNER = 3;
	public static final int SHOWBANNER = 4;
	
	protected MobiSageAdBanner adver;
	protected RelativeLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// With GL20 turned off the game renders through OpenGL ES 1.x, which is why the screens
		// clear through GL10.
		cfg.useGL20 = false;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// clear FLAG_FORCE_NOT_FULLSCREEN
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		adver = new MobiSageAdBanner(this,"YOUR_MOBISAGE_PUBLISHER_ID", null, null);
		
				
		layout = new RelativeLayout(this);		
		// initializeForView returns the game's view instead of making it the content view. That
		// lets it be placed in the layout, and because it is added before the banner, the banner
		// is drawn on top of it.
		View gameView = initializeForView(new MyGdxGame(this), cfg);
		layout.addView(gameView);

		// With WRAP_CONTENT and no layout rules, the banner sits at the layout's top-left corner
		// at its natural size.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		layout.addView(adver,layoutParams);
		
		setContentView(layout);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null after destroying the banner means a repeated onDestroy will
		// not destroy it twice.
		if(adver!=null){
			adver.destoryAdView();
			adver = null;
		}
	}

	@Override
	public void showPosterAd(int ad) {
		// The Handler is created during construction, which happens on the main thread. Sending
		// the code as a message therefore moves the view work off whatever thread the game called
		// from.
		handler.sendEmptyMessage(ad);
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWEXITAD:
				// The positive button has no listener and only closes the dialog. The negative
				// button ends the whole process through System.exit(0).
				new AlertDialog.Builder(MainActivity.this).setTitle("链路连接").setMessage("是否要退出游戏?")
				.setPositiveButton("取消", null)
	    		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {
	    				System.exit(0);
	    			}}).show();
				break;
			case HIDEBANNER:
				adver.setVisibility(View.GONE);
				break;
			case SHOWBANNER:
				adver.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
}
