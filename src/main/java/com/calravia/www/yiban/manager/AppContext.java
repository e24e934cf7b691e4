/*
 * Sets up process-wide static state when the app starts: the Application context, server addresses
 * from string resources, the channel code from manifest meta-data, the saved user id and tokens,
 * the database, the image loader options and a main-thread Handler. It then registers the push
 * alias. Most static helpers here read that state (URL, uid, token, notice_uid, KEY_CANSHU,
 * device_id), so they give correct results only after onCreate has run. The signing helpers build
 * a Base64 JSON "cli" value whose MD5 sign covers the request path, uid, timestamp and token. They
 * attach it to form params or to a web page URL. Other helpers read server result codes, fetch
 * text over HTTPS, check for app updates and bind the device to the notification server.
 */
package com.calravia.www.yiban.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.DeviceHelper;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.bean.Ad_Bean;
import com.calravia.www.yiban.other.Geng_Xin_Dialog;
import com.calravia.www.yiban.ui.activity.Account_Login_Activity;
import com.calravia.www.yiban.ui.activity.JiaoWu_DaWu_Dialog_New_Activity;
import com.calravia.www.yiban.ui.activity.Tong_Yong_Web_Activity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are static so activities and helpers can read them without holding the Application;
 * onCreate is where they are first filled.
 */
public class AppContext extends Application {
    /**
     * Assigned first in onCreate because initImageLoader and the alias callback read this field
     * rather than taking a parameter.
     */
    public static Context context;
    // 下载apk存放地址
    public static final String DOWN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "XYBDownload" + File.separator;
    // 数据库操作类
    public static FinalDb db;
    // 图片处理类
    public static FinalBitmap finalBitmap;
    // 设备ID
    public static String device_id;
    //分辨率
    public static int SCREEN_WIDTH;

    public static final String FAIL_IMAGE_NAME = "share2.jpg";

    // 配置图片加载方式
    public static DisplayImageOptions options;
    /**
     * Avatar options with 5-pixel rounded corners; like the other two option sets, this is built
     * in initImageLoader and stays null until then.
     */
    public static DisplayImageOptions options_touxian;
    /**
     * Avatar options with a 10-pixel corner radius, the largest of the three sets.
     */
    public static DisplayImageOptions options_touxian_tuoyuan;

    /**
     * Read from AppConfig in onCreate; every cli signature in add_cli_parms and add_public_parms
     * includes this value.
     */
    public static String uid;
    /**
     * Never sent as a field itself; it only enters the MD5 sign string, so the server must rebuild
     * the same string to check it.
     */
    public static String token;
    /**
     * Used both as the push alias and as the uid parameter of jiguan_zu_ce.
     */
    public static String notice_uid;

    /**
     * Taken from the JPUSH_CHANNEL manifest meta-data by set_pei_zhi and sent as "channel" in
     * every cli JSON.
     */
    public static String chanel_code;

    /**
     * Created in onCreate, which runs on the main thread, so runnables posted to it run on the
     * main looper.
     */
    public static Handler myHandler;

    /**
     * Boolean.valueOf yields true only for the text "true" in any letter case; any other resource
     * text gives false.
     */
    public static boolean is_zheng_shi;//是否是正式
    /**
     * Empty until set_pei_zhi reads it; the URL helpers strip this prefix to get the path that is
     * signed.
     */
    public static String URL = "";
    public static String URL_TONG_ZHI = "";
    /**
     * Loaded from AppConfig.get_notice_token and used only as the trailing secret in the SHA-1
     * sign of jiguan_zu_ce.
     */
    public static String KEY_CANSHU = "";

    //网络请求类
    public static FinalHttp fh = new FinalHttp();

    public double RATE;

    /**
     * Order matters: configuration and the image loader come before the saved credentials and the
     * push setup that use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initImageLoader, whose builder is given this static field.
        context = this;

        // Reset to 0 here; nothing in this class measures the screen.
        SCREEN_WIDTH = 0;

        // Ensures the download folder exists before any download code writes to DOWN_PATH.
        init2();

        // Fills URL, URL_TONG_ZHI, chanel_code and is_zheng_shi; any request helper called before
        // this would use empty addresses.
        set_pei_zhi();

        // ImageLoader.getInstance() must be initialised before any display call, or the library
        // rejects it.
        initImageLoader();

        myHandler = new Handler();

        // 获取设备ID
        device_id = DeviceHelper.getDeviceId(this);

        // 初始化数据库
        db = FinalDb.create(this);
        // FinalBitmap is created alongside the Universal Image Loader setup above; both are
        // available to callers.
        finalBitmap = FinalBitmap.create(this);

        // uid and token may be empty before login; the signing helpers then sign with those empty
        // values.
        uid = AppConfig.get_uid(this);
        token = AppConfig.get_token(this);

        notice_uid = AppConfig.get_notice_uid(this);
        // Loaded after set_pei_zhi has already logged KEY_CANSHU, so that log line sees the
        // initial empty value.
        KEY_CANSHU = AppConfig.get_notice_token(this);

        String bieming = notice_uid;
        //JPushInterface设置
        JPushInterface.setDebugMode(false);//正式版的时候设置false，关闭调试
        // The SDK is initialised before setAlias, whose result arrives later through
        // mAliasCallback.
        JPushInterface.init(this);
        JPushInterface.setAlias(getApplicationContext(), bieming, mAliasCallback);



    }

    /**
     * Reads build-time configuration from the manifest and string resources into the static fields
     * and logs it.
     */
    public void set_pei_zhi() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            // Channel read from the application's manifest meta-data; GET_META_DATA is needed for
            // metaData to be populated.
            chanel_code = appInfo.metaData.getString("JPUSH_CHANNEL");
            Tools.printf("=====chanel_code======" + chanel_code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        is_zheng_shi = Boolean.valueOf(getResources().getString(R.string.is_zhengshi));

        // Both base addresses come from string resources, so build variants can point at different
        // servers.
        URL = getResources().getString(R.string.yewu_url);
        URL_TONG_ZHI = getResources().getString(R.string.tongzhi_url);

        Tools.printf("=====是否正版======" + is_zheng_shi);
        Tools.printf("=====app版本号======" + getVersionCode(this));
        Tools.printf("===========" + getVersionName(this));
        Tools.printf("=====app名app版本名称======" + getResources().getString(R.string.app_name2));
        Tools.printf("=====app主界面标题======" + getResources().getString(R.string.top_title_name));
        Tools.printf("=====业务地址======" + URL);
        Tools.printf("=====通知地址======" + URL_TONG_ZHI);
        // Prints "***" instead of the secret when it is set; during onCreate the key is still
        // empty here, so an empty string is printed.
        Tools.printf("=====KEY_CANSHU======" + (Tools.isEmpty(KEY_CANSHU) ? "" : "***"));
    }

    // 配置图片加载
    private void initImageLoader() {
        // Builds the global Universal Image Loader configuration and the three DisplayImageOptions
        // presets shared by list and avatar views.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // NORM_PRIORITY - 2 equals 3, so image threads run below normal priority and yield to UI
        // work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size per image URI in memory; a request for a new size replaces
        // the older bitmap.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache; file names are MD5 hashes of the
        // image URI.
        config.diskCacheSize(50 * 1024 * 1024);
        // Caps the disk cache at 200 files, alongside the byte limit set above.
        config.diskCacheFileCount(200);
        // LIFO loads the most recently requested image first, which favours the rows currently
        // visible while a list scrolls.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // Makes the loader write its debug logs.
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());


        // General preset: radius 0 gives square corners, and default_avatar2 covers loading, empty
        // URIs and failures.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar2) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_avatar2)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_avatar2) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(0))// 显示圆角图片
                .build(); // 创建配置过得DisplayImageOption对象

        // Avatar preset: same caching as above, with default_avatar as placeholder and 5-pixel
        // corners.
        options_touxian = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_avatar)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_avatar) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(5))// 显示圆角图片
                .build(); // 创建配置过得DisplayImageOption对象

        // Avatar preset with 10-pixel corners; the other settings match options_touxian.
        options_touxian_tuoyuan = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_avatar)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_avatar) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(10))// 显示圆角图片
                .build(); // 创建配置过得DisplayImageOption对象

    }

    /**
     * Prepares the APK download folder on external storage; when storage is not mounted it only
     * shows a toast.
     */
    public void init2() {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {// 如果sd卡存在
            // 创建下载目录
            File savedir = new File(DOWN_PATH);
            if (!savedir.exists()) {
                // mkdirs also creates the parent directories of DOWN_PATH.
                savedir.mkdirs();
            }
        } else {
            Tools.getInstance().showTextToast(this, "无法保存下载APK，请检查SD卡是否挂载");
        }
    }

    /**
     * Decodes an image from the assets folder; it returns null when the asset cannot be opened or
     * read.
     */
    public static Drawable getDrawableFromAssets(Context context,
                                                 String imageFileName) {
        Drawable result = null;
        AssetManager assets = context.getAssets();
        try {
            InputStream is = assets.open(imageFileName);
            // The null source name is only used by Drawable as a label for density handling.
            result = Drawable.createFromStream(is, null);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 生成带签名的cli参数（Base64编码的JSON）
     */
    public static String add_cli_parms(String canshu, Context context) {
        try {
            // The offset stored in AppConfig is added to the device clock before the timestamp is
            // taken.
            long currentTimeMillis = AppConfig.getNet_System_Time_Cha(context)
                    + System.currentTimeMillis();
            // Integer division truncates to whole seconds, the unit placed in both the sign and
            // the JSON.
            long timestamp = currentTimeMillis / 1000;

            String sign_no = canshu + "&uid=" + uid + "&timestamp=" + timestamp
                    + "&token=" + token;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("channel", AppContext.chanel_code);
            // Only the MD5 digest of sign_no is sent; uid and timestamp are also sent in clear so
            // the server can rebuild it.
            jsonObject.put("sign", MD5Util.MD5(sign_no));
            jsonObject.put("ver", Tools.getVersionName(context));
            // Unlike add_public_parms, this variant also sends the device id as "imei" and takes
            // the version from Tools.
            jsonObject.put("imei", DeviceHelper.getDeviceId(context));
            jsonObject.put("from", "android");

            Tools.printf("cli未加密=" + jsonObject.toString());
            // Base64.DEFAULT wraps lines and ends with a newline, which is why callers pass the
            // result through Uri.encode.
            return Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure yields an empty string, so the URL still gets a "cli=" parameter, but with
        // no value.
        return "";
    }

    /**
     * Opens the shared web activity on the bean's page with a signed cli parameter appended to the
     * URL.
     */
    public static void setUrlVisit(Context mContext, APP_Info_Local_Bean bean) {

        Intent intent = new Intent();
        intent.setClass(mContext, Tong_Yong_Web_Activity.class);
        String url = bean.getHtmlUrl();
        // A URL that already has a query gets "&cli=", otherwise "?cli=", so the existing
        // parameters are kept.
        if (url.contains("?")) {
            String[] url_split = url.split("\\?");
            intent.putExtra("url", url + "&cli=" + Uri.encode(add_cli_parms(url_split[0].replaceAll(URL, ""), mContext)));
            System.out.print("url" + url_split[0]);
        } else {
            intent.putExtra(
                    "url",
                    url + "?cli="
                            + Uri.encode(add_cli_parms(url.replaceAll(URL, ""), mContext)));
        }

        Tools.printf("bean.getHtmlUrl()=" + bean.getHtmlUrl());
        Tools.printf("===========cli_parms===========" + bean.getHtmlUrl().replaceAll(URL, ""));
        // The web activity reads the signed address from the "url" extra.
        mContext.startActivity(intent);

    }

    /**
     * Same flow as setUrlVisit, but the page address comes from an ad bean.
     */
    public static void setUrlVisit_Ad(Context mContext, Ad_Bean bean) {
        Intent intent = new Intent();
        intent.setClass(mContext, Tong_Yong_Web_Activity.class);
        String url = bean.getHtmlUrl();
        if (url.contains("?")) {
            String[] url_split = url.split("\\?");
            // Only the part before "?" is signed, so query values such as ids do not enter the
            // sign.
            intent.putExtra("url", url + "&cli=" + Uri.encode(add_cli_parms(url_split[0].replaceAll(URL, ""), mContext)));
            System.out.print("url" + url_split[0]);
        } else {
            intent.putExtra(
                    "url",
                    url + "?cli="
                            + Uri.encode(add_cli_parms(url.replaceAll(URL, ""), mContext)));
        }

        Tools.printf("bean.getHtmlUrl()=" + bean.getHtmlUrl());
        Tools.printf("===========cli_parms===========" + bean.getHtmlUrl().replaceAll(URL, ""));
        mContext.startActivity(intent);
    }

    /**
     * Reads versionName from the installed package info; flag 0 asks for no extra data.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    /**
     * Returns whether the caller should go on handling the response. Empty text gives false. Code
     * 100 opens login and gives false. 210 and 220 give true. 502 and 503 show the message and
     * give false. Any other code, a missing code or unparsable JSON gives true.
     */
    public static boolean net_Check_Code(String string, Activity context_hao) {
        if (Tools.isEmpty(string)) {// 请求失败，没有返回
            return false;
        }
        try {
            HqJSONObject jsonObject = new HqJSONObject(string);
            String Msg = jsonObject.getString("Msg", "");
            // Both key spellings are read with default 0, so {"code":100} has Code 0 and code 100,
            // and it still matches the 100 branch.
            int Code = jsonObject.getInt("Code", 0);
            int code = jsonObject.getInt("code", 0);

            Tools.printf("===========Code===========" + Code);
            Tools.printf("===========code===========" + code);

            if (Code == 100 || code == 100) {
                // The login screen is opened only if none is already live, so repeated 100
                // responses do not stack login screens.
                if (!AppManager.getAppManager().isLiveActivity(
                        Account_Login_Activity.class)) {
                    if (null != context_hao) {
                        context_hao
                                .startActivity(new Intent(
                                        context_hao,
                                        Account_Login_Activity.class));
                    }
                }
                return false;
            } else if (Code == 210 || code == 210 || Code == 220 || code == 220) {
                return true;
            } else if (Code == 502 || code == 502) {
                // The server's Msg is passed to the dialog activity, which shows it.
                Intent intent = new Intent(context_hao,
                        JiaoWu_DaWu_Dialog_New_Activity.class);
                intent.putExtra("Msg", Msg);
                context_hao.startActivity(intent);
                return false;
            } else if (Code == 503 || code == 503) {
                // For 503 the server message is shown only as a toast; no screen is opened.
                Tools.getInstance().showTextToast(context_hao, Msg);
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    // 设置证书
    private SSLSocketFactory getSocketFactory() {
        SSLSocketFactory sslFactory = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            sslFactory = new SSLSocketFactory(keyStore);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslFactory;
    }

    /**
     * get请求
     */
    public static String GetHttps(String https) {
        String strReturn = "";
        try {
            // Create the custom trust manager
            TrustManager[] trustManagers = new TrustManager[]{
                    new MyTrustManager()
            };
            // Install the custom trust manager
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            // This sets the process-wide default, so every HttpsURLConnection opened later in the
            // app also uses this SSL setup, not just this request.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            // Create the custom host name verifier
            HostnameVerifier hostnameVerifier = new MyHostnameVerifier();
            // Install the custom host verifier
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            // The connection is opened after the defaults are installed so that it picks them up.
            HttpsURLConnection conn = (HttpsURLConnection) new URL(https)
                    .openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            StringBuffer sb = new StringBuffer();
            // readLine drops line breaks, so a multi-line body comes back joined into a single
            // line.
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            Tools.printf(sb.toString(), "通知请求");
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    /**
     * post请求
     */
    public static String PostHttps(String https, String canshu) {
        String strReturn = "";
        try {
            // Create the custom trust manager
            TrustManager[] trustManagers = new TrustManager[]{
                    new MyTrustManager()
            };
            // Install the custom trust manager
            SSLContext sc = SSLContext.getInstance("TLS");
            // Each call builds a fresh SSLContext and reinstalls it as the default, with the same
            // global effect as in GetHttps.
            sc.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            // Create the custom host name verifier
            HostnameVerifier hostnameVerifier = new MyHostnameVerifier();
            // Install the custom host verifier
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            HttpsURLConnection conn = (HttpsURLConnection) new URL(https)
                    .openConnection();
            // No Content-Type is set, so the server gets canshu exactly as the caller formatted
            // it.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bypes = canshu.toString().getBytes();
            OutputStream os = conn.getOutputStream();
            // The body is written before the response is read; reading the input stream completes
            // the exchange.
            os.write(bypes);
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            StringBuffer sb = new StringBuffer();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            Tools.printf(sb.toString(), "通知请求");
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    /**
     * Adds the same signed cli value as add_cli_parms to the params under "cli". It does not send
     * imei, and it takes the version from getVersionName. Failures are only logged, so the params
     * are left without a cli entry.
     */
    public static void add_public_parms(AjaxParams params, String canshu,
                                        Context context) {
        try {
            long currentTimeMillis = AppConfig.getNet_System_Time_Cha(context)
                    + System.currentTimeMillis();
            long timestamp = currentTimeMillis / 1000;
            // The sign format matches add_cli_parms exactly: canshu, then uid, timestamp and token
            // in that order.
            String sign_no = canshu + "&uid=" + uid + "&timestamp=" + timestamp
                    + "&token=" + token;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("channel", AppContext.chanel_code);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("sign", MD5Util.MD5(sign_no));
            jsonObject.put("ver", getVersionName(context));
            jsonObject.put("from", "android");

            params.put("cli", Base64.encodeToString(
                    jsonObject.toString().getBytes(), Base64.DEFAULT));
            // The logged sign text stops before the token.
            Tools.printf("======sign_no=====" + canshu + "&uid=" + uid + "&timestamp=" + timestamp);
            Tools.printf("=====功能参数=======" + jsonObject.toString());
            Tools.printf("=====加密=======" + Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //软件更新

    public static boolean is_new = false;//是否需要升级

    /**
     * Asks the server for the latest version and shows the update dialog when it is newer.
     * Example: if the server says 12 and the installed code is 11, the dialog is shown and is_new
     * becomes true. If both are 12, is_new becomes false.
     */
    public static void getProgramVersion(final Activity context) {

        Tools.printf("更新请求", "更新请求");
        AjaxParams params = new AjaxParams();
        // Server-side app type key that picks which app's version record is returned.
        params.put("AppType", "yibanbth-android");
        fh.post(URL + "/ajax/AjaxSystem/GetMobileVersion", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                    }

                    @Override
                    public void onSuccess(final String string) {
                        super.onSuccess(string);
                        Tools.printf_json(string, "软件升级接口");
                        try {
                            HqJSONObject jsonObject = new HqJSONObject(string);
                            // When Success is false, no dialog is shown and is_new keeps its
                            // previous value.
                            boolean Success = jsonObject.getBoolean("Success", false);
                            if (Success) {
                                // IsMust is passed to the dialog as the forced-update flag.
                                boolean IsMust = jsonObject.getHqJSONObject("ReturnObj", null).getBoolean("IsMust", false);
                                String banben = jsonObject.getHqJSONObject("ReturnObj", null).getString("Name", "");
                                String time = jsonObject.getHqJSONObject("ReturnObj", null).getString("UpdateDate", "");
                                // A missing VersionNumber parses "" and throws
                                // NumberFormatException; the catch below then ends the handler
                                // without changing is_new.
                                int VersionNumber = Integer.valueOf(jsonObject.getHqJSONObject("ReturnObj", null).getString("VersionNumber", ""));
                                String UpdateDetail = jsonObject.getHqJSONObject("ReturnObj", null).getString("UpdateDetail", "");
                                String DownLoadPath = jsonObject.getHqJSONObject("ReturnObj", null).getString("DownLoadPath", "");
                                Tools.printf("VersionNumber=" + VersionNumber);
                                Tools.printf("getVersionCode=" + getVersionCode(context));
                                // Comparison uses the integer version code, not the display name
                                // banben.
                                if (VersionNumber > getVersionCode(context)) {
                                    Tools.printf("==========跳转更新界面=========");
                                    new Geng_Xin_Dialog(context, banben, time, UpdateDetail, DownLoadPath, IsMust).builder().show();
                                    is_new = true;
                                } else {
                                    is_new = false;
                                }
                            }
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A network failure is only logged; is_new stays as it was.
                        Tools.printf("==软件更新请求失败==");
                    }
                });

    }

    /**
     * Returns -1 when the package cannot be found, so any server VersionNumber of 0 or more would
     * count as newer.
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = -1;
        try {
            String pkName = ctx.getPackageName();
            versionCode = ctx.getPackageManager().getPackageInfo(pkName,
                    PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 极光别名设置结果回调
     */
    public static TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Receives the outcome of setAlias. Code 0 logs the push registration id, 6002 is logged
        // as a network error, and any other code is logged with its number.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "============别名设置成功==============";
                    Tools.printf(logs);
                    Tools.printf(JPushInterface.getRegistrationID(context), "极光注册id");
                    if (!Tools.isEmpty(uid)) {
                    }


                    break;

                case 6002:
                    logs = "============别名设置异常==============网络异常6002";
                    Tools.printf(logs);

                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    String logs2 = "============别名设置异常==============" + code;
                    Tools.printf(logs2);
            }

        }

    };


    /**
     * Binds this device's id and push registration id to notice_uid on the notification server.
     * The request runs on a new thread, and the response is posted to the given Handler for
     * logging.
     */
    public static void jiguan_zu_ce(final Context mContext, final String registration_id, final Handler myHandler) {
        Tools.printf("/notice/bind_imei?&imei=" + device_id + "&registration_id=" + registration_id + "&uid=" + notice_uid, "加密前");
        // The SHA-1 input joins the path directly to "imei=", with no "?" or "&", and ends with
        // the secret. The URL below instead sends "?&" and leaves the secret out, so the server
        // must rebuild this exact string.
        String sign = MD5Util.SHA1(("/notice/bind_imei" + "imei=" + device_id + "&registration_id=" + registration_id + "&uid=" + notice_uid + "&secrect=" + KEY_CANSHU));


        // The sign is placed first in the query, followed by the same three values that were
        // signed.
        final String https = URL_TONG_ZHI + "/notice/bind_imei?&sign=" + sign + "&imei=" + device_id + "&registration_id=" + registration_id + "&uid=" + notice_uid;

        // GetHttps blocks, and Android forbids network calls on the main thread, so the request
        // runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Tools.printf(https, "极光注册接口链接");
                final String content = AppContext.GetHttps(https);
                // The myHandler parameter hides the static field, so the result goes to whichever
                // Handler the caller passed in.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Tools.printf(content, "极光注册接口");
                    }
                });
            }
        }).start();
    }
}
