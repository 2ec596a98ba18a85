/*
 * Full-screen popup that downloads a file from the given URL on a background thread, shows its
 * progress, and on success opens the package installer for the saved file and ends the process.
 * The constructor works out the save path with FileUtil.getPath, inflates the layout, binds the
 * views in init() and then calls startLoad(), which starts a thread running downloadFile(). The
 * download thread touches no views; it only posts messages through sendMessage, and the Handler
 * applies them on the looper of the thread that built the dialog. Dismissing sets iscancel, which
 * stops the copy loop at its next chunk, and the dismiss listener shows any attached UpdateDialog
 * again.
 */
package com.norlarex.diancaibao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fan.framework.utils.FFLogUtil;
import com.fan.framework.utils.FFUtils;
import com.norlarex.diancaibao.R;
import com.norlarex.diancaibao.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 自定义对话框
 */
public class DownloadDialog extends PopupWindow {

	private View mMenuView;
	private Context mContext;
	private String url = null;
	/**
	 * 下载完成后是否启动安装
	 */
	public static boolean downloadOk;
	private UpdateDialog updateDialog;
	/**
	 * 当前进度百分比
	 */
	int currentPercent = 0;
	/**
	 * 进度条 百分比
	 */
	private TextView tv_progress;
	/**
	 * 显示文字信息
	 */
	private TextView tv_word;
	/**
	 * 重试按钮
	 */
	private Button btn_retry;
	/**
	 * 进度条背景
	 */
	private ImageView iv_back;
	
	/**
	 * Filled part of the progress bar; its negative right padding goes from -px at the start
	 * toward 0 as bytes arrive.
	 */
	private ImageView iv_loaded;
	
	
	/**
	 * Message codes posted from the download thread; PREPARE carries the total length in arg1,
	 * WORK carries bytes so far in arg1 and the total in arg2.
	 */
	private final static int DOWNLOAD_PREPARE = 0;
	private static final int DOWNLOAD_WORK = 1;
	private static final int DOWNLOAD_OK = 2;
	private static final int DOWNLOAD_ERROR=3;
	private static final String TAG = "IndexActivity";
	/**
	 * 取消下载
	 */
	private boolean iscancel;
	/**
	 * 文件保存路径
	 */
	private String filePath;
	
	/**
	 * The context must be an Activity: the inflater comes from it here, and initUpdate and the
	 * DOWNLOAD_OK branch cast mContext to Activity.
	 */
	public DownloadDialog(Activity context,String url) {
		super(context);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// 设置此参数获得焦点，否则无法点击
		setFocusable(true);
		mContext = context;
		this.url=url;
		// 设置弹出窗体的宽
		setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(LayoutParams.MATCH_PARENT);
		// Worked out once, so every retry writes to the same file.
		filePath=FileUtil.getPath(mContext,url); 
		 LayoutInflater inflater=context.getLayoutInflater();
		mMenuView = inflater.inflate(R.layout.download_layout,null);
		setContentView(mMenuView);
		// Every new dialog resets this public static flag to true; if it is false when the
		// download ends, the installer is not started.
		downloadOk=true;
		mMenuView.setFocusable(true);
		mMenuView.setFocusableInTouchMode(true);
		mMenuView.requestFocus();
		
		mMenuView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 
				// Only KEYCODE_BREAK is consumed; every other key passes through to the default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BREAK) {
					return true;
				}
				return false;
			}
		});
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(updateDialog!=null){
					// Any exception thrown while re-showing the update dialog is swallowed, so
					// dismissing never fails because of it.
					try{
				           updateDialog.show();						
					}catch (Exception e) {
						
					}
				}
			}
		});
		setOutsideTouchable(false);
		// init must come before startLoad, since startLoad uses btn_retry, iv_back and iv_loaded,
		// which init looks up.
		init();
		startLoad();
    }
	 void initUpdate()
	  {
		  try{
		       Intent intent = new Intent(Intent.ACTION_VIEW); 
			   // Points the view intent at the saved file with the APK MIME type, so the system
			   // installer handles it.
			   intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
			   ((Activity)mContext).startActivity(intent); 
			   BaseActivity.removeAllActivity();
			   // The process ends after the intent is sent, and the catch branch ends it too, so
			   // the app exits whether or not the installer starts.
			   System.exit(0);
		  }catch (Exception e) {
			  System.exit(0);
			 e.printStackTrace();
		}
		
	  }
	public void setUpdateDialog(UpdateDialog updateDialog) {
		this.updateDialog = updateDialog;
	}
	@Override
	public void dismiss() {
		super.dismiss();
		// downloadFile checks this flag once per chunk, so the thread stops at most one 1024-byte
		// read after dismissal.
		iscancel = true;
	}

	private void downloadFile(){
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(10000);
			// Any status other than 200 is reported as DOWNLOAD_ERROR without reading the body.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				int length = conn.getContentLength();
				// getContentLength is -1 when the server sends no length, so such a response is
				// treated as an error rather than downloaded with unknown progress.
				if (length < 1 || is == null) {
					sendMessage(DOWNLOAD_ERROR);
					return;
				}
				sendMessage(DOWNLOAD_PREPARE, length);
				// An older file at the same path is removed first; deleteFile returns true when
				// nothing is there, so only a failed delete stops the download.
				if (!FileUtil.deleteFile(filePath)) {
					sendMessage(DOWNLOAD_ERROR);
					return;
				}
				byte[] buffer = new byte[1024];
				fos = new FileOutputStream(filePath);
				int rawReadSize = 0;
				int count =0 ;
				// Each chunk is written, flushed and reported before the next read; a cancel
				// returns without DOWNLOAD_OK, leaving the partial file on disk.
				while ((rawReadSize = is.read(buffer)) != -1) {
					if (iscancel) {
						return;
					}
					fos.write(buffer, 0, rawReadSize);
					fos.flush();
					count += rawReadSize;
					sendMessage(DOWNLOAD_WORK, count, length);
				}
				// Sent only after the stream reaches end of input, so installation never starts on
				// a cancelled copy.
				sendMessage(DOWNLOAD_OK);
			}else{
				sendMessage(DOWNLOAD_ERROR);
			}
		} catch (Exception e) {
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fos!=null){
				try {
				   fos.close();	
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return 文件保存路径
	 */
	public String getFilePath() {
		return filePath;
	}
	private void init() {
		tv_progress = (TextView) mMenuView.findViewById(R.id.tv_progress);
		tv_word = (TextView) mMenuView.findViewById(R.id.tv_word);
		btn_retry = (Button) mMenuView.findViewById(R.id.btn_retry);
		iv_back = (ImageView) mMenuView.findViewById(R.id.iv_back);
		iv_loaded = (ImageView) mMenuView.findViewById(R.id.iv_loaded);
		tv_word.setText("别急，我在前面等着你");
		tv_progress.setText("0%");
		// 绑定点击监听事件
		btn_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_retry.setVisibility(View.GONE);
				startLoad();
			}
		});
	}
	private Handler handler = new Handler() {
		// Padding, in pixels from FFUtils.getPx(225), that hides the whole filled bar; progress
		// shrinks it toward zero.
		final int px = FFUtils.getPx(225);

		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case DOWNLOAD_WORK:
				// 数据加载进行式
				int percent = (int) ((long) msg.arg1  * 100 /msg.arg2);
				// The UI updates only when the whole-number percent rises, so the many chunk
				// messages inside one percent cause no redraw.
				if (percent>currentPercent) {
					currentPercent=percent;
					// Remaining bytes scaled to px; if px were 600, 512 of 2048 bytes gives 1536 *
					// 600 / 2048 = 450, so the right padding is -450.
					int res = (int) (((long)((msg.arg2)-msg.arg1)*px)/(msg.arg2));
					FFLogUtil.e("DownloadDialog", res+"");
					iv_loaded.setPadding(0, 0, -res, 0);
					tv_progress.setText(percent + "%");
					if (percent<=50) {
						tv_word.setText("别急，我在前面等着你");
					} else{
						tv_word.setText("别急，你知道下一秒会发生什么吗");
					}
				}
				break;
			case DOWNLOAD_PREPARE:
				// 数据加载准备式
				iv_loaded.setPadding(0, 0, -px, 0);
				Log.e(TAG, "文件大小:" + msg.arg1);
				tv_word.setText("别急，我在前面等着你");
				tv_progress.setText("0%");
				break;
			case DOWNLOAD_OK:
				try {
					// 下载成功
					Activity ac=null;
					if (mContext!=null) {
						System.out.println("mContext=!!!!!!!!===null");
					   ac=(Activity)mContext;
					}else{
						System.out.println("mContext====null");
					}
					// Acts only while the Activity is alive: it dismisses the popup, shows the
					// update dialog, then starts installation if downloadOk is still true.
					if(ac != null && !ac.isFinishing()){
						System.out.println("ac===!!!!!!!!!!=null");
						dismiss();
						if(updateDialog != null){
							updateDialog.show();
						}
						if(downloadOk){
						   initUpdate();
						}
					}
				} catch (Exception e) {
					System.out.println("出现异常-----窗口关闭-");
				}
				break;
			case DOWNLOAD_ERROR:
				// On failure the retry button appears and both bar images switch to their failure
				// drawables; tapping retry calls startLoad again.
				Toast toast=Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				tv_word.setText("天哪,网络对我做了什么,动不了了");
				btn_retry.setVisibility(View.VISIBLE);
				iv_back.setImageResource(R.drawable.jindu3);
				iv_loaded.setImageResource(R.drawable.jindu2);
				// 数据加载异常
				break;
			}
			super.handleMessage(msg);
		}
	};
	private void sendMessage(int what) {
		Message m = new Message();
		m.what = what;
		handler.sendMessage(m);
	}
	private void sendMessage(int what, int arg1) {
		Message m = new Message();
		m.what = what;
		m.arg1 = arg1;
		handler.sendMessage(m);
	}
	private void sendMessage(int what, int arg1, int arg2) {
		Message m = new Message();
		m.what = what;
		m.arg1 = arg1;
		m.arg2 = arg2;
		handler.sendMessage(m);
	}

	private void startLoad() {
		// Resets the retry button, the bar images and currentPercent, then starts a new thread;
		// each retry starts a fresh download from byte zero.
		btn_retry.setVisibility(View.GONE);
		iv_back.setImageResource(R.drawable.jindu1);
		iv_loaded.setImageResource(R.drawable.jindu);
		currentPercent=0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				downloadFile();
			}
		}).start();
	}

}
