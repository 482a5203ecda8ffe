/*
 * Application class that starts the app's native services and supplies the React Native host.
 * onCreate stores the instance and the application context in static fields. It then starts, in
 * this order: HTTP, native library loading, sharing, crash handling, the plugin store, the channel
 * id, Douyin, video caching and push. The host's getJSBundleFile asks the plugin store for the
 * latest downloaded bundle and loads it when its file exists, and otherwise uses the default
 * bundle. getPackages lists the native modules exposed to JavaScript.
 */
package com.welravia.mediaConvergence.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.soltavik.customwebview.CustomWebViewPackage;
import com.app.ffcs.app.CrashHandler;
import com.app.ffcs.bean.PluginBean;
import com.app.ffcs.http.HttpServer;
import com.app.ffcs.manager.VideoCacheManager;
import com.app.ffcs.model.PluginStoreModel;
import com.app.ffcs.pkg.communication.CommPackage;
import com.app.ffcs.pkg.location.LocationPackage;
import com.app.ffcs.pkg.native9patch.RCTImageCapInsetPackage;
import com.app.ffcs.pkg.share.SharePackage;
import com.app.ffcs.pkg.share.UMManager;
import com.app.ffcs.utils.AppUtils;
import com.brentvatne.react.ReactVideoPackage;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.NewMainReactPackage;
import com.facebook.soloader.SoLoader;
import com.welravia.jpush.manager.PushManager;
import com.welravia.jpush.utils.FromRNDataPackage;
import com.welravia.mediaConvergence.R;
import com.welravia.mediaConvergence.pkg.orientation.DouYinPackage;
import com.welravia.mediaConvergence.pkg.orientation.OrientationPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.loveplusplus.update.AndroidAutoUpdatePackage;
import com.perrystreetsoftware.RNRtmpViewPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.rnfs.RNFSPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FFApplication extends Application implements ReactApplication {
    public static Context appContext;
    private static FFApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext is read by getJSBundleFile in the host below, so the static fields are set
        // before any other setup.
        instance = this;
        appContext = getApplicationContext();
        HttpServer.getInstance().init(appContext);
        // React Native loads its native libraries through SoLoader, so it is initialized here,
        // before the host creates a React instance.
        SoLoader.init(this, false);
        initUM();// 友盟分享初始化
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // The plugin store is created from the application and started here; getJSBundleFile
        // fetches it again later using appContext.
        PluginStoreModel pluginStore = PluginStoreModel.getPluginStoreModel(this);
        pluginStore.onCreate();

        channelId = AppUtils.getChannel(this, "UMENG_CHANNEL");
        String clientkey = "DOUYIN_CLIENT_KEY";
        DouYinOpenApiFactory.init(new DouYinOpenConfig(clientkey));//抖音分享和授权
        // Only values longer than two characters lose their first two characters: "abXYZ" becomes
        // "XYZ", while "ab" or "a" stay unchanged.
        if (channelId.length() > 2) {
            channelId = channelId.substring(2, channelId.length());
        }
        VideoCacheManager.getInstance().init(appContext);
        // Push setup runs last and receives the application itself as its context.
        PushManager.getInstance().initPush(this);
    }


    private void initUM() {
        UMManager.getInstance().init(this,
                getResources().getString(R.string.wxId), getResources().getString(R.string.wxKey),
                getResources().getString(R.string.qqId), getResources().getString(R.string.qqKey),
                getResources().getString(R.string.wbId), getResources().getString(R.string.wbKey));
    }


    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, the bundle comes from getJSBundleFile or the packaged
            // assets, not from a development server.
            return false;
        }
        @Nullable
        @Override
        protected String getJSBundleFile() {
            // 优先使用已下载的插件包
            PluginStoreModel pluginStore = PluginStoreModel.getPluginStoreModel(appContext);
            PluginBean pluginBean = pluginStore.getLatelyPlugin();
            // The latest plugin's pluginName is used directly as a file path; a null plugin and a
            // missing file both fall back to the host's default bundle.
            if (pluginBean != null) {
                File f = new File(pluginBean.pluginName);
                if (f.exists()) {
                    return pluginBean.pluginName;
                } else {
                    return super.getJSBundleFile();
                }
            } else {
                return super.getJSBundleFile();
            }
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each package here adds native modules or views to the React instance; removing one
            // makes its JavaScript module unavailable.
            return Arrays.<ReactPackage>asList(
                    new DouYinPackage(),
                    new NewMainReactPackage(),
                    new OrientationPackage(),//手动横竖屏切换
                    new ReactVideoPackage(),//视频组件
                    new LinearGradientPackage(),
                    new CustomWebViewPackage(),
                    new ImagePickerPackage(),
                    new RNDeviceInfo(true),//获取设备信息
                    new CommPackage(),//自定义模块
                    new LocationPackage(),//定位模块
                    new SharePackage(),//分享组件
                    new AsyncStoragePackage(),
                    new AndroidAutoUpdatePackage(),//版本更新
                    new RNFetchBlobPackage(),//文件下载
                    new RNFSPackage(),//文件操作
                    new RNRtmpViewPackage(),//推流播放组件
                    new FromRNDataPackage(),//获取用户信息并自定义别名
                    new RCTImageCapInsetPackage()
            );

        }
    };
    /**
     * Static and filled only by onCreate, so getChannelId returns null until onCreate has run.
     */
    private static String channelId;

    public static String getChannelId() {
        return channelId;
    }

    /**
     * Returns the instance stored in onCreate, or null before onCreate.
     */
    public static FFApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
