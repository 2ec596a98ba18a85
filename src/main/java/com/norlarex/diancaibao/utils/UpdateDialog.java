/*
 * Builds the update prompt from UpdateUtil's static fields when constructed. newVerName, updatelog
 * and upgradeurl must therefore be set before a dialog is made. Choosing to update closes this
 * dialog and opens a DownloadDialog for the URL over the activity's window.
 */
package com.norlarex.diancaibao.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norlarex.diancaibao.R;

/**
 * Shows what the new version brings; 更新 downloads it in a DownloadDialog, 暂不更新 closes.
 */
public class UpdateDialog extends Dialog {

	public UpdateDialog(final Activity activity) {
		super(activity);
		setTitle("发现新版本 " + UpdateUtil.newVerName);
		setContentView(R.layout.ui_update_dialog);
		((TextView) findViewById(R.id.update_text)).setText(UpdateUtil.updatelog);
		findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dialog is dismissed first, then handed to the DownloadDialog through
				// setUpdateDialog.
				dismiss();
				DownloadDialog download = new DownloadDialog(activity, UpdateUtil.upgradeurl);
				download.setUpdateDialog(UpdateDialog.this);
				// Anchored to the activity's decor view, so it appears over the whole screen.
				download.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
		});
		findViewById(R.id.btn_noUpdate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
