/*
 * Hosts a cocos2d-x game and puts ad, rating and push-registration features around it, driven by
 * native callbacks. The constructor registers the activity with ToolJni so native code calls
 * JniRevMessage with a tag. Each tag toggles one of three full-screen overlay layers, runs an
 * interstitial, opens the store page, or shows the XTAD dialog. onCreate builds everything through
 * initAds before wiring the XTAD download callbacks. The shared fields sjpadsready, adsproperty
 * and pausecount tie those callbacks to the UI methods. adsproperty is a 0–10 weight that decides
 * how often the StartApp network is picked over AdMob.
 */
package com.melbetix.airraiden.airfighter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.szxt.ads.youfly.XTAD;
import com.umeng.analytics.MobclickAgent;
import com.xiaohu.tool.jni.JniBack;
import com.xiaohu.tool.jni.ToolJni;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class RsidenFighterAirRaid extends Cocos2dxActivity implements
		JniBack {
	/**
	 * Filled from the inflated xtadshow layout in showxtadapp and handed to xtad.getRootView; they
	 * stay null until that runs.
	 */
	public ImageView first_image, second_image, third_image, forth_image,present_img;
	private RelativeLayout parentLayput, startappparentLayput;
	public Message message;
	/**
	 * Class-wide handler created in the static block; it only logs the messages that the static
	 * game methods and showadsUI post to it.
	 */
	static Handler mHandler;
	/**
	 * Created in the constructor, so it is bound to the thread that builds the activity; a message
	 * with what 0 opens the XTAD dialog.
	 */
	public Handler mHandler1;
	static Activity activity;
	
		private InterstitialAd interstitial, init_interstitial;
		private AdView adView;
		//startapp ads
		private StartAppAd startAppAd =  new  StartAppAd( this );
		private Banner startAppBanner;
		
		// xtad
		public RelativeLayout parentLayput_xtad;
		XTAD xtad;
		
	static {
		// The native game library is loaded when the class is first loaded, before any instance
		// exists or any native callback can arrive.
		System.loadLibrary("cocos2dcpp");
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				Log.v("msg:", String.valueOf(msg));
			}
		};
	}
	//通信初始化
	private final int JNI_XTAG_MENU =0;  //进入标题界面
	private final int JNI_XTAG_SELECT_PLANE=1;  //进入飞机选择界面
	private final int JNI_XTAG_SELECT_LEVEL=2;  //进入游戏关卡选择界面
	private final int JNI_XTAG_ADJUST=3; //进入设置界面
	private final int JNI_XTAG_MORE_GAME=4; //进入更多游戏
	private final int JNI_XTAG_RATE_GAME=5; //进入评价界面
	private final int JNI_XTAG_RANK=6;//进入排行榜界面
	private final int JNI_XTAG_OPTIONS=7;//进入游戏介绍界面
	private final int JNI_XTAG_HELP=8; //进入游戏帮助界面
	private final int JNI_XTAG_EXIT=9; //退出游戏
	
	private final int JNI_XTAG_START_GAME=10; //正式开始游戏
	private final int JNI_XTAG_ADJUST_PLANE=11; //游戏中更改飞机菜单
	private final int JNI_XTAG_GAME_PAUSE=12; //游戏暂停
	private final int JNI_XTAG_GAME_RESUME=13; //游戏继续
	private final int JNI_XTAG_GAME_END=14; //游戏结束
	
	/**
	 * XTAD's share for StartApp, out of 10 draws; it stays 0 until loadFinshads runs, so until
	 * then the random draw always picks AdMob.
	 */
	private int adsproperty = 0;
	/**
	 * Set by the first download-finished callback; it keeps the XTAD dialog from being queued more
	 * than once and switches showmoreUI from the interstitial to the dialog.
	 */
	private boolean sjpadsready=false;
	/**
	 * Counts calls to showadsUI in a cycle of 1 to 4 and wraps back to 0 after 4.
	 */
	private int pausecount=0;
	/**
	 * Non-null only while a server-registration task is pending; onPostExecute clears it and
	 * onDestroy cancels it if it is still set.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	private String TAG="AirRaiden";
	String jfnew = "http://jiaping.adserver.example/api/a.php?cid=001002";
	String jfall = "http://jiaping.adserver.example/api/a.php?cid=001001";
	String jfexit = "http://jiaping.adserver.example/api/a.php?cid=002001";
	String jfads = "http://ad.adserver.example/new/kv.php?type=jiaping&k=1508AirRaiden";

	public RsidenFighterAirRaid(){
		// shows the xtad dialog once its images are downloaded
		mHandler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					xtad.showDialog();
				}
			}
		};
		// From here on, native tags arrive in JniRevMessage on this instance.
		ToolJni.setListen(this);
		
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	@Override
	public void JniRevMessage(String data, int tag) {
		// Tags other than menu, more games, rate, start, pause, resume and end are only logged.
		switch(tag){
		case JNI_XTAG_MENU:{
			// Mode 0 shows the XTAD layer and hides both banner layers on the title screen.
			showbannerapp(0);
			showadsUI();
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_SELECT_PLANE:{
			
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_SELECT_LEVEL:{
			
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_ADJUST:{
			
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_MORE_GAME:{
			showmoreUI();
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_RATE_GAME:{
			rateappUI();
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_RANK:{
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_OPTIONS:{
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_HELP:{
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_EXIT:{
 			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_START_GAME:{
			removebannerapp();
			showadsUI();
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_ADJUST_PLANE:{
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_GAME_PAUSE:{
			showadsUI();
			// Mode 1 makes a weighted random choice between the StartApp and AdMob banner layers
			// while paused.
			showbannerapp(1);
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_GAME_RESUME:{
			removebannerapp();
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		case JNI_XTAG_GAME_END:{
			showadsUI();
			removebannerapp();
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		default:{
			Log.d("jnimsg", data + "tag:" + tag);
			break;
		}
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored in a static field so static code can reach the running activity.
		activity = this;

		// Must run first, because it creates xtad, and the calls right after it dereference that
		// object.
		initAds();
		addGCM();
		xtad.setDownAllAtStart(true);

		xtad.setResultForDown(new XTAD.resultForDown() {

			@Override
			public void loadFinsh() {
				// 下载完成
				message = mHandler1.obtainMessage();
				message.what = 0;
				if (!sjpadsready) {
					message.sendToTarget();
					sjpadsready=true;
				}

			}
		});
		xtad.setResultForDownads(new XTAD.resultForDownads() {

			@Override
			public void loadFinshads() {
				// 下载完成
				adsproperty=xtad.getads();
				
			}
		});
 		// Started only after both result listeners are set, so no completion can be missed.
 		xtad.start();

	}
	public static void showBar() {
		// A 3-second timer ticking each second; both callbacks are empty.
		new CountDownTimer(3 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {

			}
		}.start();
	}
	@Override
	protected void onDestroy() {
		// 停止异步
		if (mRegisterTask != null) {
			// Cancels a registration still in flight, so its background work does not outlive the
			// activity.
			mRegisterTask.cancel(true);
		}
		// 取消注册GCM
		try {
			// Any exception from GCM cleanup is swallowed so that super.onDestroy is always
			// reached.
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}
		Log.d("destroy", "destroy game");
		super.onDestroy();
	}
	private void initAds() {
		Log.d("init ok", "init ok");
		xtad = new XTAD(this,jfnew, jfall, jfexit, jfads);
		// Needs xtad to exist, because it passes the inflated views to xtad.getRootView.
		showxtadapp();
		xtad.addJFQ();

		// StartApp must be initialised before loadAd and before the banner view is built in
		// addstartappbanner.
		StartAppSDK.init( this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
		startAppAd.loadAd();
		showads();
		// The ad layers are added in this order: XTAD, then AdMob, then StartApp. Each
		// addContentView stacks a new full-screen layer above the earlier ones.
		initialads();
		addbanner();
		addstartappbanner();
	}
	public static void moreGame() {
		// Each static entry point posts a distinct what code from 0 to 6 to the static handler,
		// which only logs it.
		Message msg = Message.obtain();
		msg.what = 0;
		mHandler.sendMessage(msg);
	}
	public static void rateGame() {
		Message msg = Message.obtain();
		msg.what = 1;
		mHandler.sendMessage(msg);
	}
	public static void startGame() {
		Message msg = Message.obtain();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}
	public static void pauseGame() {
		Message msg = Message.obtain();
		msg.what = 3;
		mHandler.sendMessage(msg);
	}
	public static void exitGame() {
		Message msg = Message.obtain();
		msg.what = 4;
		mHandler.sendMessage(msg);
	}
	public static void showAD() {
		Message msg = Message.obtain();
		msg.what = 5;
		mHandler.sendMessage(msg);
	}
	public static void overGame() {
		Message msg = Message.obtain();
		msg.what = 6;
		mHandler.sendMessage(msg);
	}
	
	private void addbanner() {
	    adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adView.setAdSize(AdSize.BANNER);
	    // A full-screen transparent layer holding the AdMob banner at the top, so showbannerapp
	    // and removebannerapp can hide it as one unit.
	    parentLayput = new RelativeLayout(this);
	    RelativeLayout.LayoutParams parentLayputParams =
	     new RelativeLayout.LayoutParams(
	       RelativeLayout.LayoutParams.FILL_PARENT,
	       RelativeLayout.LayoutParams.FILL_PARENT);
	    RelativeLayout.LayoutParams layoutParams =
	     new RelativeLayout.LayoutParams(
	       RelativeLayout.LayoutParams.MATCH_PARENT,
	       RelativeLayout.LayoutParams.WRAP_CONTENT);
	    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	    parentLayput.addView(adView, layoutParams);
	    addContentView(parentLayput, parentLayputParams);
	    AdRequest adRequest = new AdRequest.Builder().build();     
	    adView.loadAd(adRequest);     
	    parentLayput.setVisibility(View.VISIBLE);

	}
	private void addstartappbanner() {
		startappparentLayput = new RelativeLayout(this);
	    RelativeLayout.LayoutParams parentLayputParams =
	     new RelativeLayout.LayoutParams(
	       RelativeLayout.LayoutParams.FILL_PARENT,
	       RelativeLayout.LayoutParams.FILL_PARENT);
	    RelativeLayout.LayoutParams layoutParams =
	     new RelativeLayout.LayoutParams(
	       RelativeLayout.LayoutParams.MATCH_PARENT,
	       RelativeLayout.LayoutParams.WRAP_CONTENT);
	    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

	  //调用StartApp Banner
        Banner startAppBanner = new Banner(this);
      //布局规则，使Banner位于预定义的位置
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The StartApp banner sits centred at the bottom, unlike the AdMob banner, which sits at
        // the top.
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);          
      //将Banner添加到这个布局  
        startappparentLayput.addView(startAppBanner, bannerParameters);
        addContentView(startappparentLayput, parentLayputParams);
        startappparentLayput.setVisibility(View.VISIBLE);

	}
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the analytics and StartApp SDKs so their session state
		// follows the activity.
		MobclickAgent.onPause(this);
		startAppAd.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
			MobclickAgent.onResume(this);
			startAppAd.onResume();
			
}
	public void showads() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		// The interstitial is shown as soon as it loads. If it cannot be shown or fails to load, a
		// StartApp ad is shown instead and another one is requested right away.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					startAppAd.showAd();
					startAppAd.loadAd();
					Log.d("aa", "Interstitial ad was not ready to be shown.");
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				startAppAd.showAd();
				startAppAd.loadAd();
			}
			
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		
	}
	
	public void initialads() {
		// Preloads a separate interstitial that displayInterstitial shows later on demand, instead
		// of showing it on load.
		init_interstitial = new InterstitialAd(this);
		init_interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		AdRequest adRequest = new AdRequest.Builder().build();
		init_interstitial.loadAd(adRequest);
	}

	public void displayInterstitial() {
		// If the preload has not finished, a StartApp ad is shown and reloaded instead, so the
		// user still gets an ad.
		if (init_interstitial.isLoaded()){
			init_interstitial.show();
		}
		else{
			startAppAd.showAd();
			startAppAd.loadAd();
		}
	} 
	public void showxtadapp(){
		// The first call inflates the layout and adds the XTAD layer; later calls only make the
		// existing layer visible again.
		if (parentLayput_xtad==null) {
			View mView = LayoutInflater.from(getBaseContext()).inflate(
					R.layout.xtadshow, null);
			first_image = (ImageView) mView.findViewById(R.id.simage1);
			second_image = (ImageView) mView.findViewById(R.id.simage2);
			third_image = (ImageView) mView.findViewById(R.id.simage3);
			forth_image = (ImageView) mView.findViewById(R.id.simage4);
			present_img= (ImageView) mView.findViewById(R.id.present_image);
			xtad.getRootView(this, first_image, second_image, third_image,
					forth_image,present_img,null,null,null);
			parentLayput_xtad = new RelativeLayout(this);
			RelativeLayout.LayoutParams parentLayputParams =
			     new RelativeLayout.LayoutParams(
			       RelativeLayout.LayoutParams.FILL_PARENT,
			       RelativeLayout.LayoutParams.FILL_PARENT);
			   RelativeLayout.LayoutParams layoutParams =
			     new RelativeLayout.LayoutParams(
			       RelativeLayout.LayoutParams.MATCH_PARENT,
			       RelativeLayout.LayoutParams.WRAP_CONTENT);
			   layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			    parentLayput_xtad.addView(mView, layoutParams);
			    addContentView(parentLayput_xtad, parentLayputParams);
			    
		}else{
			parentLayput_xtad.setVisibility(View.VISIBLE);
		}
	}
	public void showbannerapp(final int mode){
		try {
			// runOnUiThread runs the block at once on the UI thread or posts it there, so the
			// visibility changes never happen on the calling thread.
			RsidenFighterAirRaid.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mode==0){
						if(parentLayput_xtad!=null)
							parentLayput_xtad.setVisibility(View.VISIBLE);
						parentLayput.setVisibility(View.INVISIBLE);
						startappparentLayput.setVisibility(View.INVISIBLE);
					}else{
						// Draws an integer from 0 to 9; if it is below adsproperty, StartApp's
						// banner is shown, otherwise AdMob's.
						int adspro=(int) (Math.random() * (10));
						if(adspro < adsproperty){
							parentLayput.setVisibility(View.INVISIBLE);
							startappparentLayput.setVisibility(View.VISIBLE);
						}else{
							parentLayput.setVisibility(View.VISIBLE);
							startappparentLayput.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
		} catch (Exception e) {
			Log.e("ll", "购买过程发送异常", e);
		}
		
	}
	public void removebannerapp(){
		try {
			RsidenFighterAirRaid.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					parentLayput.setVisibility(View.INVISIBLE);
					parentLayput_xtad.setVisibility(View.INVISIBLE);
					startappparentLayput.setVisibility(View.INVISIBLE);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "购买过程发送异常", e);
		}
		
	}
	private void showadsUI() {
		try {
			RsidenFighterAirRaid.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pausecount++;
					// Over four calls the cycle is: call 1 posts a message, and calls 2, 3 and 4
					// each show an ad. The counter then resets, so call 5 behaves like call 1.
					if(pausecount==3||pausecount==2||pausecount==4){
						int adspro=(int) (Math.random() * (10));
						if(adspro < adsproperty){
							startAppAd.showAd();
							startAppAd.loadAd();
						}else{
							displayInterstitial();
							// A fresh interstitial is requested after each attempt, since an AdMob
							// interstitial is shown only once.
							initialads();
						}
					}else if(pausecount==1){
						message = mHandler.obtainMessage();
						message.what = 0;
						message.sendToTarget();
					}
					// Runs after the checks above, so the fourth call still shows its ad before
					// the counter resets.
					if(pausecount==4)pausecount=0;
				}
			});
		} catch (Exception e) {
				Log.e("djjd", "error", e);
		}
	}
	private void showmoreUI() {
		try {
			RsidenFighterAirRaid.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Once XTAD's assets have downloaded, the dialog is shown; until then the
					// AdMob interstitial path stands in.
					if(sjpadsready)
						xtad.showDialog();
					else
					showads();
				}
			});
		} catch (Exception e) {
			Log.e("djjd", "error", e);
		}
	}
	public void Rate() {
		// Builds a market URI for this app's own package name.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// The intent targets the Play Store activity directly. NEW_TASK starts it in a task of its
		// own. Without that activity nothing opens and the game goes on.
		it.setClassName("com.android.vending",
				"com.android.vending.AssetBrowserActivity");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			Log.e("djjd", "error", e);
		}
	}
	public void addGCM(){
		CheckPackage cp1=new CheckPackage();
		// Registration is tried only when the Google services framework package is installed;
		// otherwise push is skipped without error.
		if(cp1.isInstall("com.google.android.gsf", this)) {
			 final RsidenFighterAirRaid raid=this;
			 final String regId = GCMRegistrar.getRegistrationId(this);
			  // An empty ID means the device has not registered yet, so registration with the
			  // sender starts; otherwise the known ID is sent to the server.
			  if (regId.equals("")) {
			   GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			  } 
			  else{
			   mRegisterTask = new AsyncTask<Void, Void, Void>() {
			    @Override
			    protected Void doInBackground(Void... params) {
			     boolean registered =
			       ServerUtilities.register(raid,regId);
			      if (!registered) {
			       // If the server rejects the ID, the device unregisters, so the next launch gets
			       // an empty ID and registers again.
			       GCMRegistrar.unregister(raid);
			      }
			      return null;
			    }
			    @Override
			    protected void onPostExecute(Void result) {
			     // Cleared on completion so that onDestroy does not cancel a finished task.
			     mRegisterTask = null;
			    }
			   };
			   mRegisterTask.execute(null, null, null);
			  }
		}
	}
	private void rateappUI() {
		try {
			// The store intent is started from the UI thread.
			RsidenFighterAirRaid.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Rate();
				}
			});
		} catch (Exception e) {
				Log.e("djjd", "error", e);
		}
	}
}
