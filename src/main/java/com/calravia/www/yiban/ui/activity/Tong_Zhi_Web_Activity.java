/*
 * Displays a notice page in a WebView with a favourites toggle, and exposes this activity to page
 * script under the name delivery so the page can close the screen, dial a number, or pick and
 * fetch a photo. In the photo flow the page calls selectPhoto with the name of a JS function, and
 * the user picks camera or album. onActivityResult then records the file in compressPath and, if
 * it is under 200 KB, calls that function; getPhoto hands the image back as a base64 data URI.
 * Favourite state lives in AppContext.db, and the button's selected flag mirrors whether the
 * intent's bean is stored there.
 */
package com.calravia.www.yiban.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.ImageUtils;
import com.calravia.www.kuangjia.tools.PayResult;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.FavoritesBean;
import com.calravia.www.yiban.manager.AppContext;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * @描述: 通知网页界面
 *
 */
public class Tong_Zhi_Web_Activity extends BaseWebActivity implements
		OnClickListener {

	private WebView webview;// 展示网页
	private String url;// 网页地址
	private Button btn_back, btn_closed, btn_shou_cang;// 返回、关闭、收藏按钮
	private TextView tv_title;
	private Context context;
	// 进度条
	private ProgressBar bar;
	private String title;
	public static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Notice passed in the "bean" extra; the caller must supply it, as both onCreate and
	 * initComponent read it directly.
	 */
	private FavoritesBean bean;
	/**
	 * Every favourite loaded from AppContext.db at creation; used only to set the initial selected
	 * state of the favourites button.
	 */
	private ArrayList<FavoritesBean> bean_list = new ArrayList<FavoritesBean>();

	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tong_zhi_web_activity);
		this.context = this;
		url = getIntent().getStringExtra("url");
		bean = (FavoritesBean) getIntent().getSerializableExtra("bean");
		// initComponent must run before registerListener and before the favourites scan, since
		// both use the buttons it looks up; it also starts loading url.
		initComponent();
		registerListener();

		bean_list.addAll(AppContext.db.findAll(FavoritesBean.class));
		btn_shou_cang.setSelected(false);
		// Selects the favourites button when any saved entry has the same notice id; a duplicate
		// match just sets it again.
		for (int i = 0; i < bean_list.size(); i++) {
			if (bean.getNoticeid().equals(bean_list.get(i).getNoticeid())) {
				btn_shou_cang.setSelected(true);
			}
		}

		boolean isMiui = setMiuiStatusBarDarkMode(this, true);
		boolean isMeizu = setMeizuStatusBarDarkIcon(this, true);
		// The non-short-circuit | makes both vendor calls run; the title strip shows only when one
		// succeeded and the device is KitKat or newer, so the translucent status bar can be
		// applied.
		if (isMiui | isMeizu) {// 只要有一个成功，则都走这个if块。
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 透明状态栏
				setTranslucentStatus(true);
				findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
		}

	}

	private void initComponent() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(bean.getNotice_from_info_name());
		btn_closed = (Button) findViewById(R.id.btn_closed);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		btn_shou_cang = (Button) findViewById(R.id.btn_shou_cang);
		webview = (WebView) findViewById(R.id.webview);
		webview.setBackgroundColor(getResources().getColor(
				android.R.color.white));
		// 启用JavaScript
		webview.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity's @JavascriptInterface methods (enterdraw, selectPhoto, getPhoto,
		// callTel) to page script as delivery.<name>.
		webview.addJavascriptInterface(this, "delivery");

		// Serves any cached copy, even an expired one, and goes to the network only when nothing
		// is cached.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webview.setWebViewClient(new MyWebViewClient(this));
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides; the next load's first report under 100 makes it visible
				// again.
				if (newProgress == 100) {
					bar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					// Keeps the bar at 15 or more so early loading shows visible progress; for
					// example, a report of 5 is drawn as 15, while 40 is drawn as 40.
					if (newProgress < 15) {
						bar.setProgress(15);
					} else {
						bar.setProgress(newProgress);
					}
				}
				super.onProgressChanged(view, newProgress);

			}

		});
		Tools.printf(url, "url");
		webview.loadUrl(url);

	}

	private void registerListener() {

		btn_back.setOnClickListener(this);
		btn_closed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 收藏
		btn_shou_cang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The selected flag decides whether bean is treated as saved: if it is selected
				// the bean is deleted, otherwise it is saved, and the flag is flipped first.
				if (btn_shou_cang.isSelected()) {
					btn_shou_cang.setSelected(false);
					AppContext.db.delete(bean);
					Tools.getInstance().showTextToast(Tong_Zhi_Web_Activity.this,"取消收藏");
				} else {
					btn_shou_cang.setSelected(true);
					AppContext.db.save(bean);
					Tools.getInstance().showTextToast(Tong_Zhi_Web_Activity.this,"收藏成功");
				}

			}
		});
	}

	private class MyWebViewClient extends WebViewClient {
		private Context mContext;

		public MyWebViewClient(Context context) {
			mContext = context;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书有误时不继续加载
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only pages under the notice base URL followed by a slash stay in this WebView;
			// returning false lets the WebView load them itself.
			if (url.startsWith(AppContext.URL_TONG_ZHI + "/")) {
				return false;
			}
			// 别的网站不在本页打开，以免它调用delivery
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	 /**
	  * Called from page script: shows the given text as a toast and closes this screen.
	  */
	 @JavascriptInterface
 	public void enterdraw(String mode) {
		 Tools.getInstance().showTextToast(Tong_Zhi_Web_Activity.this,mode);
		 finish();
	 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Steps back through the WebView history first and closes the screen only when there
			// is none.
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back mirrors the back button; after finish the method still returns false,
		// leaving the key to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	private final static int REQ_CAMERA = 2;
	private final static int REQ_CHOOSE = 3;

	/**
	 * 检查当前手机是否存在可供使用的SD卡
	 * 
	 * @return
	 */
	public final boolean checkSDcard() {
		boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!flag) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}

		return flag;
	}


	Uri cameraUri;
	String imagePaths;
	ValueCallback<Uri> mUploadMessage;

	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 final Intent data) {
		Tools.printf("=======onActivityResult=======");
		// Only successful results are handled; a cancelled pick leaves compressPath and
		// zhaopian_js unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:// 相册选择照片后
				// Resolves the album content URI to a file path through the DATA column, taking
				// the first row.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				Tools.printf("===选择照片后.......====" + path);
					// compressPath is set before the size check, so getPhoto returns the last
					// chosen file even when it was rejected as too large.
					compressPath = path;
				try {
					Tools.printf("==========图片大小========"
							+ getFileSize(new File(path)));
					// Size is in KB: a 150 KB photo (153600 bytes) gives 150.0 and triggers the
					// page function named by zhaopian_js; a 250 KB one only shows the toast.
					if (getFileSize(new File(path)) < 200) {
						webview.loadUrl("javascript:" + zhaopian_js + "()");
					} else {
						Tools.getInstance().showTextToast(this, "请上传小于200KB的照片");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:// 拍照后
				// Camera photos are read from the file at ImageUtils' origUri.
				Tools.printf("===拍照后.......====" + ImageUtils.getInstance().origUri.getPath());
				try {
					Tools.printf("==========图片大小========"
							+ getFileSize(new File(ImageUtils.getInstance().origUri.getPath())));
					compressPath = ImageUtils.getInstance().origUri.getPath();
					if (getFileSize(new File(ImageUtils.getInstance().origUri.getPath())) < 200) {
						webview.loadUrl("javascript:" + zhaopian_js + "()");
					} else {
						Tools.getInstance().showTextToast(this, "请上传小于200KB的照片");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 2:// 裁剪照片后
				// Crop results are only logged.
				Tools.printf("=======剪切图片后=======");
				Tools.printf("=======图片地址=======" + ImageUtils.getInstance().protraitPath);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 选择上传方式，拍照/相册
	 */
	public void select_photo() {
		// The dialog cannot be dismissed by back or an outside touch and has no built-in cancel,
		// so one of the three items must be chosen; the camera item passes 1 and the album item
		// passes 0 to ImageUtils.
		final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
				.builder();
		actionSheetDialog.setTitle("请选择");
		actionSheetDialog.setCancelable(false);
		actionSheetDialog.setCancelVisible(false);
		actionSheetDialog.setCanceledOnTouchOutside(false);

		actionSheetDialog
				.addSheetItem("拍照",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								ImageUtils.getInstance().selcetPhoneType(1, Tong_Zhi_Web_Activity.this);
							}
						});
		actionSheetDialog
				.addSheetItem("从手机相册选择",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								ImageUtils.getInstance().selcetPhoneType(0, Tong_Zhi_Web_Activity.this);
							}
						});

		actionSheetDialog
				.addSheetItem("取消",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								actionSheetDialog.dismiss();
							}
						});

		actionSheetDialog.show();
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static  String js_zhifu= "";

	// 处理支付结果
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// PayResult is parsed from msg.obj as a String: "9000" shows success and, when
			// js_zhifu is non-empty, calls that page function; "8000" shows pending; any other
			// status shows failure.
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				Tools.printf("resultInfo" + resultInfo);
				Tools.printf("resultStatus" + resultStatus);
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(Tong_Zhi_Web_Activity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					if (!Tools.getInstance().isEmpty(js_zhifu)) {
						webview.loadUrl("javascript:" + js_zhifu + "()");
					}
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(Tong_Zhi_Web_Activity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Tong_Zhi_Web_Activity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Check results just show msg.obj in a toast.
			case SDK_CHECK_FLAG:
				Toast.makeText(Tong_Zhi_Web_Activity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Path of the last picked or captured photo, read by getPhoto.
	 */
	String compressPath = "";
	/**
	 * Name of the page function to call once a photo under 200 KB is ready; set by selectPhoto.
	 */
	String zhaopian_js = "";
	@JavascriptInterface
	public void selectPhoto(String js_fun) {
		zhaopian_js = js_fun;
		Tools.printf("==========zhaopian_js============"+zhaopian_js);
		// JavaScript interface methods are invoked off the UI thread, so showing the dialog is
		// posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				select_photo();
			}
		});
	}

	@JavascriptInterface
	/**
	 * 图片传给网页
	 */
	public String getPhoto() {
		// Builds a JPEG data URI from the base64 text of the file at compressPath, whatever that
		// file's actual format is.
		return "data:image/jpeg;base64,"+Tools.getInstance().fileToBase64(compressPath);
	}

	//打电话
		@SuppressLint("JavascriptInterface")
		@Override
		@JavascriptInterface
		public void callTel(String tel) {
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Uri uri = Uri.parse("tel:" + tel);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);// 意图：呼出电话(拨号界面)
			startActivity(intent);
		}
		/**
		 * @param file
		 * @return
		 * @throws Exception
		 * @name getFileSize
		 * @todo 获取文件大小kb
		 */
		@SuppressWarnings("resource")
		private static double getFileSize(File file) throws Exception {
			// Returns the size in KB as a double, using the stream's available() byte count; a
			// missing file is created empty and reported as 0.0.
			long size = 0;
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				size = fis.available();
				fis.close();
			} else {
				file.createNewFile();
				Log.e("获取文件大小", "文件不存在!");
			}

			return size / 1024.0;
		}

}
