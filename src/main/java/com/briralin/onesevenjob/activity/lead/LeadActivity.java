/*
 * Runs the launch screen: onCreate starts two server requests that save images into the app's
 * external cache folder, shows the splash background saved there by an earlier run, and starts a
 * two-second timer. When the timer ends, a first launch stays here and shows a three-page guide
 * ViewPager. Any other launch opens MainActivity or LoginActivity, chosen by the stored token and
 * phone, and then finishes. The image shown in onCreate is whatever file is on disk at that
 * moment, so an image downloaded by guideLoad is shown on a later launch. onResume and onPause
 * report the activity lifecycle to JPush.
 */
package com.briralin.onesevenjob.activity.lead;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.login.LoginActivity;
import com.briralin.onesevenjob.adapter.FPagerAdapter;
import com.briralin.onesevenjob.bean.Img;
import com.briralin.onesevenjob.fragment.lead.LeadFragment;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_lead)
public class LeadActivity extends BaseActivity {

    /**
     * The pager holds the three guide pages; image is an overlay shown over the first two pages;
     * iv_bg shows the cached splash background.
     */
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.image)
    ImageView image;
    @ViewInject(R.id.iv_bg)
    ImageView iv_bg;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests start before the timer, so they run while the splash is on screen.
        guideLoad();
        guideFindImgs();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These lookups assign the same view ids again, over the fields the annotations already
        // inject.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        image = (ImageView) findViewById(R.id.image);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        // This path must match the folder and file name that guideLoad writes to, or the cached
        // background is never found.
        File file = new File(getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator + "loadImg.jpg");
        if (file.exists()) {
            x.image().bind(iv_bg, file.toString());
        }
        // Finishes after 2000 ms. The 1 ms tick interval has no effect because onTick is empty, so
        // only onFinish matters.
        new MyTimer(2000, 1).start();
    }


    class MyTimer extends CountDownTimer {
        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // A first launch keeps this activity open with the guide pages. Nothing here changes
            // the stored first-launch flag.
            if (SharePreFerencesUtils.readIsFirst()) {
                initView();
                setListener();
            } else {
                Class toClass;
                // MainActivity is chosen only when the token and the phone are both non-empty; for
                // example, a saved token with an empty phone goes to LoginActivity.
                if (!TextUtils.isEmpty(SharePreFerencesUtils.readToken()) && !TextUtils.isEmpty(SharePreFerencesUtils.readPhone())) {
                    toClass = MainActivity.class;
                } else {
                    toClass = LoginActivity.class;
                }
                Intent intent = new Intent(LeadActivity.this, toClass);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
            }
        }
    }

    private void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The positions follow the fragment order in initView: page 0 shows ic_lead1, page
                // 1 shows ic_lead2, and page 2 hides the overlay. Any other position leaves the
                // overlay as it is.
                switch (position) {
                    case 0:
                        image.setImageResource(R.mipmap.ic_lead1);
                        image.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        image.setImageResource(R.mipmap.ic_lead2);
                        image.setVisibility(View.VISIBLE);
                        break;
                    case 2: {
                        image.setVisibility(View.GONE);
                    }
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Swaps the splash background for the pager and overlay. The fragments are added in TYPE_ONE,
     * TYPE_TWO, TYPE_THREE order, which sets the page positions that setListener's switch relies
     * on.
     */
    private void initView() {
        iv_bg.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        List<Fragment> lists = new ArrayList<>();
        LeadFragment leadFragment1 = new LeadFragment();
        leadFragment1.setType(LeadFragment.TYPE_ONE);
        LeadFragment leadFragment2 = new LeadFragment();
        leadFragment2.setType(LeadFragment.TYPE_TWO);
        LeadFragment leadFragment3 = new LeadFragment();
        leadFragment3.setType(LeadFragment.TYPE_THREE);
        lists.add(leadFragment1);
        lists.add(leadFragment2);
        lists.add(leadFragment3);
        FPagerAdapter fPagerAdapter = new FPagerAdapter(getSupportFragmentManager(), lists);
        viewPager.setAdapter(fPagerAdapter);

    }

    /**
     * Always returns true; the launch decision in MyTimer reads the stored flag instead.
     */
    public boolean isFirst() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause in onPause so JPush sees each foreground and
        // background change.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Fetches the splash record. When the response code is "1", it downloads the record's
     * bgImgPath over OneSevenImg/loadImg.jpg, replacing any earlier file, for onCreate to show on
     * a later launch.
     */
    private void guideLoad(){

        RequestParams params = new RequestParams(UrlUtils.GUIDE_LOAD);

        HttpUtil.getInstance().get(this, params, new XCallBack<Img>(Img.class) {
            @Override
            public void success(String result, final Img response) {
                super.success(result, response);
                if (response != null && "1".equals(response.getCode())){
                    File dir = new File(getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator);
                    // The folder must exist before the download so the save path has a parent
                    // directory.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    final File file = new File(dir, "loadImg.jpg");
                    RequestParams params2 = new RequestParams(response.getData().getBgImgPath());
                    // With a save path set, the response body is written to this file and the
                    // callback receives the File.
                    params2.setSaveFilePath(file.toString());
                    x.http().get(params2, new Callback.ProgressCallback<File>() {
                        @Override
                        public void onWaiting() {
                        }

                        @Override
                        public void onStarted() {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean b) {
                        }

                        @Override
                        public void onSuccess(File file1) {
                            // re-encode the downloaded splash image as JPEG in place, when it decodes as an image
                            try {
                                // The file is decoded from the same path the download wrote. Data
                                // that is not a decodable image gives null, and the file is then
                                // left as downloaded. Overwriting the same file works because the
                                // whole bitmap is already in memory.
                                Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
                                if (bitmap != null) {
                                    FileOutputStream out = new FileOutputStream(file);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                    out.close();
                                }
                            } catch (IOException e) {
                                // An IO failure is only logged; the download callback finishes
                                // normally.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException e) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs only on a first launch. It asks for page 1 with page size 3 and downloads each returned
     * record's bgImgPath into its own file, with no processing after download.
     */
    private void guideFindImgs(){
        if (SharePreFerencesUtils.readIsFirst()){
            RequestParams params = new RequestParams(UrlUtils.GUIDE_FIND);
            params.addBodyParameter("currentPage","1");
            params.addBodyParameter("pageSize","3");
            HttpUtil.getInstance().get(this, params, new XCallBack<Img>(Img.class) {
                @Override
                public void success(String result, Img response) {
                    super.success(result, response);
                    if (response != null && "1".equals(response.getCode())){
                        File dir = new File(getExternalCacheDir() + File.separator + "OneSevenImg" + File.separator);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        List<Img> listImg = response.getData().getRecordList();
                        // The loop runs over as many records as the server returns, not a fixed
                        // three.
                        for (int i = 0; i < listImg.size(); i++) {
                            // The index prefix keeps the names distinct from each other and from
                            // the splash file: index 0 gives "0loadImg.jpg" and index 2 gives
                            // "2loadImg.jpg".
                            final File file = new File(dir, i + "loadImg.jpg");
                            RequestParams params2 = new RequestParams(listImg.get(i).getBgImgPath());
                            params2.setSaveFilePath(file.toString());
                            // All callbacks are empty, so a failed download of one image is
                            // silently skipped and the others continue.
                            x.http().get(params2, new Callback.ProgressCallback<File>() {
                                @Override
                                public void onWaiting() {
                                }

                                @Override
                                public void onStarted() {
                                }

                                @Override
                                public void onLoading(long total, long current, boolean b) {
                                }

                                @Override
                                public void onSuccess(File file1) {
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException e) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        }
                    }
                }
            });
        }
    }

}
