/*
 * Shows a dialog-style screen for downloading the file named by the intent into a folder under
 * AppContext.DOWN_PATH, named by the MD5 of its URL, and then opening it. onCreate creates that
 * folder, closes the screen if the name resolves outside it, and shows either the open button (the
 * file already exists) or a download button labelled with the size. DownLoading first tries
 * down_file on a worker thread, which posts progress through baseHandler. If that returns false,
 * it starts AppContext.fh.download on the main thread, whose callback reports progress and deletes
 * the partial file on failure. The close button stops that second download before finishing.
 */
package com.calravia.www.yiban.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.FileOpen;
import com.calravia.www.kuangjia.tools.FileUtils;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.manager.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 下载文件对话框
 * 
 */
public class DownLoading_Dialog_Activity extends Activity {
	private String filename;
	private String size;
	private String url;
	private Button btn_closed;
	private ImageView imgv_photo;
	private TextView tv_name;
	private Button btn_downloading;
	private Button btn_opening;
	private RelativeLayout rl_process;
	private ProgressBar myProgressBar;
	private TextView tv_process;

	/**
	 * Receives the Runnables that worker threads post to change views, since views are only
	 * touched from the UI thread.
	 */
	private static Handler baseHandler = new Handler();
	/**
	 * Set only by the AppContext.fh download; it stays null while down_file is running, so close
	 * then just finishes.
	 */
	private HttpHandler handler;

	private String DownLoad_Path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloading_dialog);
		filename = getIntent().getStringExtra("filename");
		url = getIntent().getStringExtra("url");
		size = getIntent().getStringExtra("size");

		// Each URL gets its own folder, so two different URLs that share a file name do not
		// overwrite each other.
		DownLoad_Path = AppContext.DOWN_PATH + MD5Util.MD5(url)
				+ File.separator;
		File savedir = new File(DownLoad_Path);
		if (!savedir.exists()) {
			savedir.mkdirs();
		}
		// Rejects names such as "../x" whose canonical path leaves the download folder; a null
		// name skips the check.
		if (filename != null && !isInDownLoadPath(filename)) {
			finish();
			return;
		}

		btn_closed = (Button) findViewById(R.id.btn_closed);
		imgv_photo = (ImageView) findViewById(R.id.imgv_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_downloading = (Button) findViewById(R.id.btn_downloading);
		btn_opening = (Button) findViewById(R.id.btn_opening);
		rl_process = (RelativeLayout) findViewById(R.id.rl_process);
		myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		tv_process = (TextView) findViewById(R.id.tv_process);

		btn_closed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (handler != null) {
					handler.stop();
				}
				finish();
			}
		});
		btn_downloading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btn_opening.setVisibility(View.GONE);
				btn_downloading.setVisibility(View.GONE);
				rl_process.setVisibility(View.VISIBLE);
				DownLoading();
			}
		});
		btn_opening.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FileOpen.getInstance().openFiles(DownLoad_Path + filename,
						DownLoading_Dialog_Activity.this);
			}
		});

		tv_name.setText(filename);
		// The size extra is in kilobytes and must parse as a long; for example "250" becomes
		// 256000 bytes before formatting.
		btn_downloading.setText("下载（" + FileUtils.FormetFileSize(Long.valueOf(size) * 1024) + ")");
		tv_process.setText("0/"
				+ FileUtils.FormetFileSize(Long.valueOf(size) * 1024));
		String file_type = FileUtils.getFileType(filename);
		if (!Tools.isEmpty(file_type)) {// 不为空
			// The non-short-circuit | gives the same result as || here, because equals has no side
			// effects.
			if (file_type.equals(".doc") | file_type.equals(".docx")) {
				imgv_photo.setImageResource(R.drawable.word);
			} else if (file_type.equals(".xls") | file_type.equals(".xlsx")) {
				imgv_photo.setImageResource(R.drawable.excel);
			} else if (file_type.equals(".pdf")) {
				imgv_photo.setImageResource(R.drawable.pdf);
			}
		}

		// 判断是否有文件
		if (new File(DownLoad_Path + filename).exists()) {
			btn_opening.setVisibility(View.VISIBLE);
			btn_downloading.setVisibility(View.GONE);
			rl_process.setVisibility(View.GONE);
		} else {
			btn_opening.setVisibility(View.GONE);
			btn_downloading.setVisibility(View.VISIBLE);
			rl_process.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares canonical paths, so "." and ".." segments and symlinks are resolved first; an
	 * IOException counts as outside.
	 */
	private boolean isInDownLoadPath(String name) {
		try {
			String base = new File(DownLoad_Path).getCanonicalPath();
			String target = new File(DownLoad_Path + name).getCanonicalPath();
			// Appending the separator stops a sibling folder whose name merely starts with the
			// base path from matching.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back key-down is consumed here and never reaches super; all other key events
		// pass through unchanged.
		return (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event
				.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0 ? false
				: super.dispatchKeyEvent(event));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {// 这个方法捕捉了退出对话框事件并去掉了，所以不能退出
		return true;
	}

	public void exitbutton0(View v) {
	}

	public void exitbutton2(View v) {
		finish();
	}

	public void DownLoading() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// down_file runs off the UI thread because it does blocking network reads.
				if (down_file(url)) {
					baseHandler.post(new Runnable() {

						@Override
						public void run() {
							btn_opening.setVisibility(View.VISIBLE);
							btn_downloading.setVisibility(View.GONE);
							rl_process.setVisibility(View.GONE);
						}
					});
				} else {
					baseHandler.post(new Runnable() {

						@Override
						public void run() {
							// Fallback path, taken whenever down_file returns false, including
							// when the server sends no content length.
							handler = AppContext.fh.download(url, DownLoad_Path
									+ filename, new AjaxCallBack<File>() {

								@Override
								public void onLoading(long count, long current) {
									Tools.printf(
											"下载进度："
													+ FileUtils
															.FormetFileSize(current)
													+ "/"
													+ FileUtils
															.FormetFileSize(count),
											"下载进度");
									tv_process.setText(FileUtils
											.FormetFileSize(current)
											+ "/"
											+ FileUtils
													.FormetFileSize(Long
															.valueOf(size) * 1024));
									// count is the total and current the bytes received so far, so
									// 512 of 2048 gives 25.
									myProgressBar
											.setProgress((int) (current * 100 / count));
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									Tools.printf("" + errorNo, "errorNo");
									Tools.printf("" + strMsg, "strMsg");
									// A stop caused by the close button is reported with this
									// message, so no failure toast is shown for it.
									if (!strMsg
											.equals("user stop download thread")) {
										baseHandler.post(new Runnable() {

											@Override
											public void run() {
												Tools.getInstance()
														.showTextToast(
																DownLoading_Dialog_Activity.this,
																"文件下载失败");
											}
										});
									}
									// Deleting the partial file matters because onCreate treats
									// any existing file as a finished download.
									new File(DownLoad_Path + filename).delete();// 删除下载失败的文件
								}

								@Override
								public void onSuccess(File t) {// 下载好了，要得到下载好的位置再打开
									btn_opening.setVisibility(View.VISIBLE);
									btn_downloading.setVisibility(View.GONE);
									rl_process.setVisibility(View.GONE);
								}
							});// 启动文件下载

						}
					});
				}
			}
		}).start();
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            文件下载地址
	 * @return 是否下载成功
	 */
	public boolean down_file(String url) {
		try {
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();

			if (conn == null) {
				return false;
			}

			// With a null filename nothing is read and the method returns true.
			if (filename != null) {
				int contentLength = conn.getContentLength();
				System.out.println("长度 :" + contentLength);
				// -1 means the server sent no length, so completeness cannot be checked and the
				// caller uses the fallback downloader.
				if (contentLength == -1) {
					return false;// 无法获取文件长度
				}
				InputStream is = conn.getInputStream();
				byte[] bs = new byte[1024];// 指定下载的缓冲区大小
				int downloadCount = 0;
				int down_step = 10;
				int updateCount = 0;

				OutputStream os = new FileOutputStream(DownLoad_Path + filename);
				int readSize = 0;

				while ((readSize = is.read(bs)) != -1) {
					os.write(bs, 0, readSize);
					downloadCount += readSize; // 累计下载大小

					// The first chunk always reports 10, and after that there is at most one 10%
					// step per chunk. With 1000 bytes in 100-byte reads, the value becomes 10 at
					// 100 bytes, 20 at 200 and 30 at 300.
					if (updateCount == 0
							|| (downloadCount * 100L / contentLength - down_step) >= updateCount) {
						updateCount += down_step;

						final int process = updateCount;
						baseHandler.post(new Runnable() {

							@Override
							public void run() {
								// The text is based on the declared size, not the bytes actually
								// read; size 250 at step 30 shows 76800 bytes.
								tv_process.setText(FileUtils
										.FormetFileSize((Long.valueOf(size))
												* process * 1024 / 100)
										+ "/"
										+ FileUtils
												.FormetFileSize((Long
														.valueOf(size) * 1024)));
								myProgressBar.setProgress(process);
							}
						});

						Tools.printf(updateCount + "%", "下载进度");
					}
				}
				Tools.printf(contentLength + "", "contentLength");
				Tools.printf(downloadCount + "", "最终downloadCount");
				if (downloadCount == contentLength) {// 正确下载时
					baseHandler.post(new Runnable() {

						@Override
						public void run() {
							btn_opening.setVisibility(View.VISIBLE);
							btn_downloading.setVisibility(View.GONE);
							rl_process.setVisibility(View.GONE);
						}
					});
					Tools.printf("100%", "下载进度");
				}
				os.close();
				is.close();
				// A short read returns false, so DownLoading falls back to the second downloader,
				// which rewrites the same path.
				if (downloadCount != contentLength) {
					return false;// 没有下载完整
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
