package com.briralin.onesevenjob.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.briralin.onesevenjob.listener.MyPlatformActionListener;

/**
 * 分享工具类
 */
public class ShareUtil {

    private static Context context;

    /**
     * 打开分享
     *
     * @param title    分享标题
     * @param content  内容
     * @param url      url地址
     * @param comment  评论
     * @param site     来源
     * @param imgUrl   分享图片
     */
    public static void openShare(Context context, String title,String content,String url, String comment, String site,String imgUrl ) {
        // The SDK is initialised on every call, before the share is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // imageUrl是图片的网络地址，为空时不设置
        if (!TextUtils.isEmpty(imgUrl)){
            // A null or empty imgUrl leaves the image unset.
            oks.setImageUrl(imgUrl);
        }
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(site);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * 各个平台的登录
     * @param name 平台名称
     * @param onLoginListener 登录成功后回调接口
     */
    public static void login(String name, MyPlatformActionListener onLoginListener) {

        Platform plat = ShareSDK.getPlatform(name);
        // All results go to this listener, whose context must be a BaseActivity. name must be a
        // platform name registered with ShareSDK. showUser(null) requests the authorised user's
        // own profile, and that profile is delivered in onComplete.
        plat.setPlatformActionListener(onLoginListener);
        //关闭sso授权
        plat.SSOSetting(false);

        //要数据不要功能，主要体现在不会重复出现授权界面
        plat.showUser(null);

    }
}
