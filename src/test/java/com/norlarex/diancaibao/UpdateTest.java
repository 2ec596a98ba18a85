/*
 * Checks the update prompt on the login screen against the version record in server.data. A newer
 * version opens the update dialog, whose download fills the file the app names for the URL. An
 * equal version opens no dialog, and a download that cannot complete shows a retry button and a
 * toast. Both tests wait on background work with waitFor.
 */
package com.norlarex.diancaibao;

import android.app.Dialog;
import android.view.View;

import com.norlarex.diancaibao.acitivitys.LoginActivity;
import com.norlarex.diancaibao.utils.DownloadDialog;
import com.norlarex.diancaibao.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

	@Test
	public void newerVersionOpensTheUpdateAndDownloadsIt() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// The version check replies off the main thread, so the dialog appears only after a wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals(server.data.getJSONObject("version").getString("VERSION_MESSAGE"), text(update.getWindow().getDecorView(), R.id.update_text));

		update.findViewById(R.id.btn_update).performClick();
		DownloadDialog.downloadOk = false; // the installer step that follows would end the process
		// Download progress is shown in a popup window, which is found through the application's
		// shadow.
		final View download = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Waits for 100% while the update dialog is still showing; the saved file is then compared
		// with the served content as UTF-8 text.
		waitFor(() -> "100%".equals(text(download, R.id.tv_progress)) && update.isShowing());

		String url = server.data.getJSONObject("version").getString("VERSION_URL");
		assertTrue(FileUtil.getPath(login, url).contains("downloads"));
		assertEquals(server.data.getJSONObject("download").getString("content"),
				new String(Files.readAllBytes(Paths.get(FileUtil.getPath(login, url))), "UTF-8"));
	}

	@Test
	public void sameVersionOpensNothingAndAFailedDownloadOffersRetry() throws Exception {
		// Makes the served version not newer, so no update dialog is expected.
		server.data.getJSONObject("version").put("VERSION_CODE", "1");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// This download is expected to fail. The retry button turning visible marks the end of the
		// attempt, and the failure toast is checked after it.
		DownloadDialog download = new DownloadDialog(login, "http://admin.restaurant.example/version/download/old.apk");
		final View retry = download.getContentView().findViewById(R.id.btn_retry);
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals("下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
