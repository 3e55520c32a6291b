/*
 * Hosts a cocos2d-x airplane shooter and turns the game's native events into ad and store actions.
 * At construction the activity registers itself with ToolJni, and onCreate builds every ad layer
 * in a fixed order. These are the XTAD panel, an AdMob interstitial that shows as soon as it
 * loads, a preloaded second interstitial, an AdMob banner and a StartApp banner. JniRevMessage
 * then receives numbered tags from native code and shows or hides those layers on the UI thread.
 * It can also open a promo dialog or the Play Store page.
 */
package com.melbetix.airraiden.airfighter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class fRsidenFighterAirRaid extends Cocos2dxActivity implements JniBack {
    /**
     * Set in onCreate to the most recently created instance, so static callers reach the live
     * activity.
     */
    static Activity activity;
    /**
     * Tag values native code passes to JniRevMessage, 0 through 14, each matched by one case
     * there.
     */
    private final int JNI_XTAG_MENU = 0;                
    private final int JNI_XTAG_SELECT_PLANE = 1;        
    private final int JNI_XTAG_SELECT_LEVEL = 2;
    private final int JNI_XTAG_ADJUST = 3;
    private final int JNI_XTAG_MORE_GAME = 4;
    private final int JNI_XTAG_RATE_GAME = 5;
    private final int JNI_XTAG_RANK = 6;
    private final int JNI_XTAG_OPTIONS = 7;
    private final int JNI_XTAG_HELP = 8;
    private final int JNI_XTAG_EXIT = 9;
    private final int JNI_XTAG_START_GAME = 10;
    private final int JNI_XTAG_ADJUST_PLANE = 11;        
    private final int JNI_XTAG_GAME_PAUSE = 12;
    private final int JNI_XTAG_GAME_RESUME = 13;
    private final int JNI_XTAG_GAME_END = 14;   
    /**
     * Threshold out of 10 used by showbannerapp to pick the StartApp banner. At 0 the random draw
     * of 0 to 9 is never below it, so the AdMob banner is always the one chosen.
     */
    private int adsproperty = 0;
    static 
    {
        // Loads the native game library when the class is first initialized, before any
        // constructor or onCreate runs.
        System.loadLibrary("cocos2dcpp");
    }
    /**
     * Read by showmoreUI: while false, a fresh AdMob interstitial is requested instead of the XTAD
     * dialog.
     */
    private boolean sjpadsready = false;
    private int pausecount = 0;
    private String TAG = "AirRaiden";
    /**
     * The four address strings are handed unchanged to the XTAD constructor in initAds.
     */
    String jfnew = "http://promo.example/api/a.php?cid=001002";
    String jfall = "http://promo.example/api/a.php?cid=001001";
    String jfexit = "http://promo.example/api/a.php?cid=002001";
    String jfads = "http://ads.example/new/kv.php?type=jiaping&k=1508AirRaiden";
    XTAD xtad;    
    AsyncTask<Void, Void, Void> mRegisterTask;    
    private InterstitialAd interstitial;
    private InterstitialAd init_interstitial;
    private RelativeLayout parentLayput;
    private RelativeLayout startappparentLayput;
    public RelativeLayout parentLayput_xtad;
    private AdView adView;
    private StartAppAd startAppAd = new StartAppAd(this);
    private Banner startAppBanner;
    public ImageView first_image,second_image,third_image,forth_image;
    public ImageView present_img;

    @Override
    public Cocos2dxGLSurfaceView onCreateView() 
    {
        // The arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface
        // with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8); 
        return glSurfaceView;
    }
    
    public fRsidenFighterAirRaid()
    {
        // Registers this instance as the ToolJni listener so native game events arrive in
        // JniRevMessage.
        ToolJni.setListen(this);
    }
    //JniBack
    @Override
    public void JniRevMessage(String JsonStr, int tag) 
    {
        // The menu shows the XTAD panel in place of both banners (mode 0). A pause shows one
        // banner chosen at random (mode 1). Starting, resuming or ending a game hides the banners,
        // and unknown tags do nothing.
        switch (tag)
        {
            case JNI_XTAG_MENU:
                showbannerapp(0);
                showadsUI();
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_SELECT_PLANE:
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_SELECT_LEVEL:
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_ADJUST:
                Log.d("devlog", JsonStr + "tag:" + tag);                
                break;
            case JNI_XTAG_MORE_GAME:
                showmoreUI();
                Log.d("devlog", JsonStr + "tag:" + tag);                
                break;
            case JNI_XTAG_RATE_GAME:
                Log.d("devlog", JsonStr + "tag:" + tag);
                rateappUI();                
                break;
            case JNI_XTAG_RANK:
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_OPTIONS:
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_HELP:
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_EXIT:
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_START_GAME:
                removebannerapp();
                showadsUI();
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_ADJUST_PLANE:
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_GAME_PAUSE:
               showadsUI();
               showbannerapp(1);
               Log.d("devlog", JsonStr + "tag:" + tag);
               break;
            case JNI_XTAG_GAME_RESUME:
                removebannerapp();
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            case JNI_XTAG_GAME_END:
                showadsUI();
                removebannerapp();
                Log.d("devlog", JsonStr + "tag:" + tag);
                break;
            default:
                break;
        }
        
    }    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        activity = this;
        // Ad setup runs after super.onCreate, so the cocos2d-x content view exists before ad
        // layers are added on top of it.
        initAds();
    }
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
    }
    private void initAds()
    {
        Log.d("init ok", "init ok");
        // xtad must exist before showxtadapp, which passes the inflated image views to
        // xtad.getRootView.
        xtad = new XTAD(this, jfnew, jfall, jfexit, jfads);
        showxtadapp();
        xtad.addJFQ();
        StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID",  "YOUR_STARTAPP_APP_ID" ,true);
        // StartApp is initialized and preloaded before showads, whose listener falls back to
        // startAppAd.showAd when AdMob has no ad.
        startAppAd.loadAd();
        showads();
        initialads();
        // Each add call attaches another full-screen RelativeLayout through addContentView. The
        // XTAD panel goes first, then the AdMob banner, then the StartApp banner, each added over
        // the ones before.
        addbanner();
        addstartappbanner();
    }
    private void addbanner()
    {
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        
        // The full-screen wrapper lets the banner be pinned to the top. Its visibility is later
        // switched by showbannerapp and removebannerapp.
        parentLayput = new RelativeLayout(this);
        RelativeLayout.LayoutParams parentLayputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        parentLayput.addView(adView, layoutParams);
        this.addContentView(parentLayput, parentLayputParams);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);       
        parentLayput.setVisibility(View.VISIBLE); 
    }
    private void addstartappbanner()
    {
        startappparentLayput = new RelativeLayout(this);
        RelativeLayout.LayoutParams parentLayputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        
        // The StartApp banner sits centered at the bottom of its own full-screen wrapper. It is
        // kept only as a child of startappparentLayput.
        Banner startAppBanner = new Banner(this);
        android.widget.RelativeLayout.LayoutParams bannerParameters =
                new android.widget.RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        
        startappparentLayput.addView(startAppBanner, bannerParameters);
        this.addContentView(startappparentLayput, parentLayputParams);
        startappparentLayput.setVisibility(View.VISIBLE); 
    }
    @Override
    public void onPause() 
    {
      super.onPause();
      // Both pause and resume are forwarded to Umeng analytics and StartApp so their session
      // tracking follows the activity's lifecycle.
      MobclickAgent.onPause(this);
      startAppAd.onPause();
    }
    
    @Override
    public void onResume() 
    {
      super.onResume();
      MobclickAgent.onResume(this);
      startAppAd.onResume();
    }    
    public void showads()
    {        
        // Each call builds a new interstitial and replaces the previous one. The listener shows it
        // as soon as loading succeeds, so calling showads both loads and displays an ad.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
 
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) 
                {                    
                    interstitial.show();
                } 
                else 
                {
                    startAppAd.showAd();  
                    // After a StartApp ad is shown, the next one is requested at once so a later
                    // fallback has an ad ready.
                    startAppAd.loadAd();
                    Log.d("aa", "Interstitial ad was not ready to be shown.");
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) 
            {                                
                // On any AdMob load failure the StartApp interstitial is shown instead, whatever
                // the error code.
                startAppAd.showAd();  
                startAppAd.loadAd();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);        
    }
    public  void initialads()
    {
        // Preloads a separate interstitial that displayInterstitial shows later, unlike showads,
        // which shows on load.
        init_interstitial = new InterstitialAd(this);
        init_interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        init_interstitial.loadAd(adRequest);
    }
    public void displayInterstitial() { 
        // If the preloaded ad is not ready yet, a StartApp ad is shown instead and another is
        // requested.
        if (init_interstitial.isLoaded()) 
        {                    
            init_interstitial.show();
        } 
        else 
        {
            startAppAd.showAd();  
            startAppAd.loadAd();
        }
    }
    public Message message;
    public void showxtadapp()
    {
        // The first call inflates the XTAD layout and adds it as a layer. Later calls only make
        // the existing layer visible again.
        if (parentLayput_xtad ==null)
        {
            View mView = LayoutInflater.from(getBaseContext()).inflate(R.layout.xtadshow,
                    null);
            first_image = (ImageView) mView.findViewById(R.id.simage1);
            second_image = (ImageView) mView.findViewById(R.id.simage2);
            third_image = (ImageView) mView.findViewById(R.id.simage3);
            forth_image = (ImageView) mView.findViewById(R.id.simage4);
            present_img = (ImageView) mView.findViewById(R.id.present_image);            
            xtad.getRootView(this, first_image, second_image, third_image, forth_image, present_img, null, null, null);
            parentLayput_xtad = new RelativeLayout(this);
            RelativeLayout.LayoutParams parentLayputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);     
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            parentLayput_xtad.addView(mView, layoutParams1);            
            this.addContentView(parentLayput_xtad, parentLayputParams);
        }
        else
        {
            parentLayput_xtad.setVisibility(View.VISIBLE); 
        }
    }    
    /**
     * Handler created with the activity, so its messages run on that thread. Message what 0 opens
     * the XTAD dialog, and other values are ignored.
     */
    public Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                xtad.showDialog();
                break;
            }
        }
    };   
    /**
     * mode 0 shows the xtad panel and hides both banners. Any other value shows exactly one of
     * the AdMob or StartApp banners. Requires parentLayput and startappparentLayput to be built
     * already.
     */
    public void showbannerapp(final int mode)
    {           
        try{
                // Visibility changes are posted to the UI thread, so callers on other threads can
                // use this method. The catch covers only the posting; code inside run executes
                // later, outside this try.
                runOnUiThread(new Runnable() {
                    public void run() 
                    { 
                        if (mode == 0)
                        {
                            if (parentLayput_xtad != null)
                            {
                                parentLayput_xtad.setVisibility(View.VISIBLE);
                            }
                            
                            parentLayput.setVisibility(View.INVISIBLE);
                            startappparentLayput.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            // Example: with adsproperty 3, draws 0 to 2 show StartApp and 3 to 9
                            // show AdMob, a 30% share for StartApp.
                            int adspro = (int)(Math.random() * 10);
                            if (adspro < adsproperty )
                            {
                                parentLayput.setVisibility(View.INVISIBLE);
                                startappparentLayput.setVisibility(View.VISIBLE);
                            }                            
                            else
                            {
                                parentLayput.setVisibility(View.VISIBLE); 
                                startappparentLayput.setVisibility(View.INVISIBLE);
                            }                            
                        }                     
                    } 
                });
        }
        catch(Exception e)
        {
            Log.e("ll", "购买过程发送异常", e);
        }
    }    
    public void removebannerapp()
    {          
            try{
                    runOnUiThread(new Runnable() {
                        public void run() 
                        {   
                            // Hides all three layers, leaving only the game view. Expects
                            // showxtadapp and both banner methods to have run first.
                            parentLayput.setVisibility(View.INVISIBLE);
                            parentLayput_xtad.setVisibility(View.INVISIBLE);     
                            startappparentLayput.setVisibility(View.INVISIBLE); 
                        } 
                    });
            }
            catch(Exception e)
            {
                Log.e(TAG, "购买过程发送异常", e);
            }
    } 
    private void showadsUI()
    {   
    }
    private void showmoreUI()
    {   
        try
        {
                runOnUiThread(new Runnable() {
                    public void run() 
                    {   
                        // sjpadsready picks the branch: when ready, the XTAD dialog opens;
                        // otherwise showads loads and shows a new AdMob interstitial.
                        if (sjpadsready == true )
                        {
                            xtad.showDialog();
                        }
                        else
                        {
                            showads();
                        }                    
                    } 
                });
        }
        catch(Exception e)
        {
            Log.e("djjd", "error", e);
        }
    }
    private void rateappUI()
    {
        try
        {
                runOnUiThread(new Runnable() {
                    public void run() 
                    {   
                        Rate();             
                    } 
                });
        }
        catch(Exception e)
        {
            Log.e("djjd", "error", e);
        }
    }
    public void Rate()
    {  
        // A market URI with this app's own package name opens its store listing. setClassName
        // targets the Play Store app directly rather than letting the system choose a handler.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setClassName("com.android.vending",
        "com.android.vending.AssetBrowserActivity");
        // NEW_TASK opens the store as a separate task from the game. Without the store activity
        // nothing opens and the game goes on.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            startActivity(it);
        }
        catch(ActivityNotFoundException e)
        {
            Log.e("djjd", "error", e);
        }
    }
    public void addGCM()
    {
        // Registration proceeds only when CheckPackage reports com.google.android.gsf as
        // installed; otherwise the method does nothing.
        CheckPackage check = new CheckPackage();
        if (check.isInstall("com.google.android.gsf", this))
        {
          final String regId = GCMRegistrar.getRegistrationId(this);
          // An empty registration id means the device has no GCM id yet, so registration with the
          // sender id is started. A stored id is instead sent to the server.
          if (regId.equals("")) 
          {
              GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");     
          }
          else
          {
              final fRsidenFighterAirRaid raid = this;
              // The server call runs off the UI thread. If the server rejects the id, the device
              // unregisters from GCM so a later addGCM call registers afresh.
              mRegisterTask = new AsyncTask<Void, Void, Void>() 
              {
                  @Override
                  protected Void doInBackground(Void... params) 
                  {                        
                      boolean registered =
                              ServerUtilities.register(raid, regId);
                      if (!registered) 
                      {
                          GCMRegistrar.unregister(raid);
                      }
                      return null;
                  }
                  @Override
                  protected void onPostExecute(Void result) {
                      // Clearing the field on completion lets a null mRegisterTask mean no
                      // registration task is running.
                      mRegisterTask = null;
                  }
              };
              mRegisterTask.execute(null, null, null);
          }
        }
    }
}
