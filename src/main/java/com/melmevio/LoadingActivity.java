/*
 * Runs the launch screen: it prepares storage and shared singletons, then on the first launch
 * (stored count of 0) opens a what's-new screen and closes, and on later launches loads forum
 * settings and a start-up ad on a background thread. An ad JSON string cached in shared
 * preferences is shown at once by showGG and reused instead of a network request. The result goes
 * to api_ImageHandler, which either opens IndexPageActivity straight away or shows the ad with a
 * skip control and a timer of maxGG seconds. The flags isTip, islast, showImgFlag and imgashow are
 * shared by the handler, the timer thread and onClick to stop the timer from moving on again and
 * to avoid loading the ad image twice.
 */
package com.melmevio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.DownloadTool.StroageUtils;
import com.Tools.UtilTool.ADSUtil;
import com.Tools.areaPicker.AreaDataModel;
import com.httpApi.HttpApi;
import com.httpApi.SyncHttp;
import com.pridania.app.AppApplication;
import com.pridania.app.Whatsnew;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.FirstStartInfo;
import com.iapps.convinient.ConvRingModel;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.bbs_mode.info.Statistical_Abst;
import com.melmevio.index_mode.info.Loading_Bbs_Abst;
import com.melmevio.index_mode.info.Loading_Mocuz_Abst;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
    private ImageView load_img;
    private TextView text_welcome1;
    private TextView load_btm;
    private RelativeLayout layout_jump;
    private int nums = 0;
    /**
     * Stays true only while the ad is waiting for its timer; skipping, clicking the ad or having
     * no ad sets it false so a pending timer task does nothing.
     */
    private boolean isTip = true;
    /**
     * Set false only once api_ImageHandler finds an ad image, which is what lets a tap on load_img
     * open the ad.
     */
    private boolean showImgFlag = true;
    private Timer timer;
    /**
     * Number of seconds the ad stays up; the timer delay is maxGG * 1000, so 3 gives 3000 ms.
     */
    private int maxGG = 3;
    private int less = 0;
    /**
     * Ensures the timer task calls toNext at most once.
     */
    private boolean islast = true;
    /**
     * Built from the launching intent's data and handed to the application in toNext.
     */
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().loactionStart();
        ContentData.createMKDir();
        // A stored user with a non-empty auth value counts as logged in; any failure in the login
        // call is only printed, so the launch goes on.
        if (AppApplication.getUserItem() != null && !StringUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
            try {
                ContentData.GotoLoginLbs(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.loading_layout);
        ConvRingModel.getInstance();
        AreaDataModel.getInstance();
        createAllDir();
        initAll();
        showGG();
        ifapp();
        TeamUtils.Adduser();
        // The statistics request runs on its own thread and its result is ignored, so it never
        // delays the launch flow.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Statistical_Abst statistical_Abst = new Statistical_Abst();
                SyncHttp.SendRequest(statistical_Abst.getUrl(), statistical_Abst.getParams().toString());
            }
        }).start();
        final Intent intent = getIntent();
        if (intent != null) {
            intent.getAction();
            String dataString = intent.getDataString();
            if (dataString != null && dataString.split("=").length > 2) {
                tid = dataString.split("=")[1] + "," + dataString.split("=")[2];
            }
        }

    }

    @Override
    public void initView() {
        load_img = (ImageView) findViewById(R.id.load_img);
        layout_jump = (RelativeLayout) findViewById(R.id.layout_jump);
        text_welcome1 = (TextView) findViewById(R.id.text_welcome1);
        load_btm = (TextView) findViewById(R.id.load_btm);
        // Scales the bottom text height from a 1080-wide design height of 365; multiplying first
        // keeps integer precision, so a 720 width gives 262800 / 1080 = 243.
        int hh = windowWidth * 365 / 1080;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, hh);
        load_btm.setLayoutParams(lp);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        layout_jump.setOnClickListener(LoadingActivity.this);
        load_img.setOnClickListener(LoadingActivity.this);
    }

    private void ifapp() {
        // A count of 0 marks the first launch; it is raised to 1 and committed, so later launches
        // take the loadData branch.
        int count = AppApplication.getInstance().shared.getInt("count", 0);
        if (count == 0) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), Whatsnew.class);
            startActivity(intent);
            SharedPreferences.Editor editor = AppApplication.getInstance().shared.edit();
            editor.putInt("count", ++count);
            editor.commit();
            // The first-launch request is sent and this screen closes, so no ad or timer is set up
            // on that path.
            HttpApi.getInstance().doActionWithMsg(new FirstStartInfo(),
                    mHandler, 0);
            finish();
        } else {
            loadData();
        }
    }

    /**
     * Decides, after loadData has filled loading_Mocuz_Abst, whether to show the ad or go straight
     * to the index screen.
     */
    Handler api_ImageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (AppApplication.getInstance().loading_Mocuz_Abst.getQiDong_GG() != null
                        && !StringUtils.isEmpty(AppApplication.getInstance().loading_Mocuz_Abst
                        .getQiDong_GG().getImage())) {

                    // Marks the ad as present so onClick will handle taps on the image.
                    showImgFlag = false;
                    layout_jump.setVisibility(View.VISIBLE);
                    // imgashow is false when showGG already displayed the cached image, so the
                    // image is not loaded a second time.
                    if (imgashow) {
                        AppApplication
                                .getGameImageLoader()
                                .DisplayImage_REQUIRED_SIZE(
                                        AppApplication.getInstance().loading_Mocuz_Abst
                                                .getQiDong_GG().getImage(),
                                        load_img, 0, 1024);
                    }

                    timer = new Timer();

                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread; isTip is false if the user already
                            // skipped or opened the ad.
                            if (isTip && islast) {
                                islast = false;
                                toNext();
                            }
                        }
                    };

                    timer.schedule(task, maxGG * 1000);
                } else {
                    // With no ad image the flag is cleared and the index screen opens at once.
                    isTip = false;
                    toNext();
                }

            } catch (Exception e) {
                // Any failure here, such as a missing ad object, also falls back to opening the
                // index screen.
                e.printStackTrace();
                isTip = false;
                toNext();
            }
        }
    };

    /**
     * Loads the forum data, then either requests the ad data or rebuilds it from the cached JSON,
     * and finally hands control back through mHandler.
     */
    public void loadData() {
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // A fresh object is stored in the application each time so the check below
                    // sees only this response.
                    AppApplication.getInstance().loading_Bbs_Abst = new Loading_Bbs_Abst();
                    HttpConnect.postStringRequest(AppApplication.getInstance().loading_Bbs_Abst);
                    // 优先加载上次读到的数据，没有时再请求最新的
                    String ggData = AppApplication.getInstance().shared.getString(
                            TeamUtils.SHARED_GGDATA, "");
                    if (StringUtils.isEmpty(ggData)) {
                        HttpConnect.postStringRequest(AppApplication.getInstance().loading_Mocuz_Abst);
                    } else {
                        AppApplication.getInstance().loading_Mocuz_Abst = new Loading_Mocuz_Abst();
                        try {
                            // The cached object is marked as error-free before parsing, as cached
                            // data has no response code of its own.
                            AppApplication.getInstance().loading_Mocuz_Abst.erroCode = 0;
                            AppApplication.getInstance().loading_Mocuz_Abst
                                    .setData(new JSONObject(ggData));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The ad decision and the preference write run in the posted runnable, after
                    // both requests above have been made.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The ad handler is triggered before the forum check, so a failed
                                // forum response does not block moving on.
                                api_ImageHandler.sendEmptyMessage(0);
                                JsonErroMsg myJsonErro = new JsonErroMsg(
                                        context, myErroView);
                                if (myJsonErro
                                        .checkJson_new(AppApplication
                                                .getInstance().loading_Bbs_Abst)) {
                                    // An empty theme color leaves the previously stored color
                                    // unchanged.
                                    if (!StringUtils.isEmpty(AppApplication
                                            .getInstance().loading_Bbs_Abst.getSetting_Bean()
                                            .getColor())) {
                                        SharedPreferences.Editor edit = AppApplication
                                                .getInstance().shared.edit();
                                        edit.putString(TeamUtils.SHARED_ZHUTICOLOR,
                                                AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean()
                                                        .getColor());
                                        edit.commit();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void secondLoad() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpConnect.postStringRequest(AppApplication.getInstance().loading_Mocuz_Abst);
            }
        }).start();
    }

    /**
     * Stores tid in the application before starting the index screen, then closes the launch
     * screen so back does not return here.
     */
    private void toNext() {
        Intent intent = new Intent(context, IndexPageActivity.class);
        AppApplication.getInstance().setTid(tid);
        startActivity(intent);
        finish();
    }

    /**
     * True until showGG displays a cached ad image.
     */
    private boolean imgashow = true;

    /**
     * Parses the cached ad JSON into a local object and shows its image right away, before any
     * network result; a parse failure leaves imgashow true so the handler loads the image later.
     */
    private void showGG() {
        String ggData = AppApplication.getInstance().shared.getString(
                TeamUtils.SHARED_GGDATA, "");
        if (!StringUtils.isEmpty(ggData)) {
            Loading_Mocuz_Abst cachedAbst = new Loading_Mocuz_Abst();
            try {
                cachedAbst.erroCode = 0;
                cachedAbst.setData(new JSONObject(ggData));
                if (cachedAbst.getQiDong_GG() != null
                        && !StringUtils.isEmpty(cachedAbst
                        .getQiDong_GG().getImage())) {
                    imgashow = false;
                    AppApplication
                            .getGameImageLoader()
                            .DisplayImage_REQUIRED_SIZE(
                                    cachedAbst.getQiDong_GG()
                                            .getImage(), load_img, 0, 1024);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_jump:
                // Clearing isTip and cancelling the timer stop the scheduled task from calling
                // toNext a second time.
                isTip = false;
                timer.cancel();
                toNext();
                break;
            case R.id.load_img:

                // Taps on the image are ignored until api_ImageHandler has confirmed an ad.
                if (!showImgFlag) {
                    isTip = false;
                    timer.cancel();
                    AvertBean avertBean = AppApplication.getInstance().loading_Mocuz_Abst.getQiDong_GG();

                    // The index screen is started before the ad target, so it sits under the ad
                    // and is shown when the ad screen closes.
                    Intent i = new Intent(context, IndexPageActivity.class);
                    startActivity(i);
                    avertBean.setWelcome(true);
                    ADSUtil.adsJump(avertBean, context);

                    ((Activity) context).finish();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Shows a toast and creates nothing when the SD card is absent or not writable; an IOException
     * stops the remaining directory calls.
     */
    private void createAllDir() {
        if (!StroageUtils.isSDCardPresent()) {
            Toast.makeText(LoadingActivity.this, "SD卡不可用", Toast.LENGTH_LONG).show();
        } else if (!StroageUtils.isSdCardWriteAble()) {
            Toast.makeText(LoadingActivity.this, "SD卡不可写", Toast.LENGTH_LONG).show();
        } else {
            try {
                StroageUtils.createDir(StroageUtils.FILE_ROOT);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_APK);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_DEFAULT);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_MUSIC);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_PIC);
                StroageUtils.createDir(StroageUtils.FILE_ROOT_IMAGE);
                // The forum cache directory is created only when missing, unlike the others, which
                // are created every time.
                if (StroageUtils.isDirMissing(StroageUtils.FILE_ROOT_BBS_CACHE)) {
                    StroageUtils.createDir(StroageUtils.FILE_ROOT_BBS_CACHE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
