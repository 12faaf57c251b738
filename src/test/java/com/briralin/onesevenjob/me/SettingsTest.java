/*
 * Tests the settings screen, reached through the Me tab after logging in. The first test seeds
 * files in both cache folders and checks the size label and the clear action. It then sends
 * feedback, with one blank attempt first, and runs the version check twice: once at the same
 * version, once with the stub server set newer, which offers the update and starts the download
 * service. Last it opens the about screen and the user agreement. The second test switches account
 * and checks that the stored login is wiped and Login is opened.
 */
package com.briralin.onesevenjob.me;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.login.LoginActivity;
import com.briralin.onesevenjob.activity.me.AboutUsActivity;
import com.briralin.onesevenjob.activity.me.OpinionActivity;
import com.briralin.onesevenjob.activity.me.SettingActivty;
import com.briralin.onesevenjob.activity.me.UserNoticeActivity;
import com.briralin.onesevenjob.service.ApkUpdateService;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E4: the settings screen, opened from the Me tab. */
public class SettingsTest extends AppTestBase {

    /**
     * Waits until the Me tab shows a real name, neither empty nor the logged-out text, because
     * logged out the settings row opens without the phone extra.
     */
    private static SettingActivty openSettings(String phone) {
        login(phone);
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        TextView name = me.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0 && !"未登录".contentEquals(name.getText()));
        tap(me.findViewById(R.id.linear_item_6));
        return next(main, SettingActivty.class);
    }

    /**
     * Sums the sizes of regular files under dir at any depth; Files.walk keeps directories open,
     * so the stream is closed by try-with-resources.
     */
    private static long size(File dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            return files.filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
        }
    }

    @Test
    public void showsAndClearsTheCacheSendsFeedbackChecksTheVersionAndShowsAboutAndTheAgreement() throws Exception {
        Map<String, Object> user = MeTabTest.profiled("13712349006");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        File cache = new File(app.getCacheDir(), "pics");
        cache.mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(cache, "a.bin"), "rw")) {
            // setLength sizes the file without writing data: 3·1024·1024 + 300·1024 = 3,452,928
            // bytes, plus 524,288 in b.bin, makes 3,977,216 bytes, about 3.79MB. The expected text
            // is still recomputed from both folders at check time.
            f.setLength(3 * 1024 * 1024 + 300 * 1024);
        }
        Files.write(new File(app.getExternalCacheDir(), "b.bin").toPath(), new byte[512 * 1024]);
        // the phone's shared storage is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        SettingActivty settings = openSettings("13712349006");
        // The phone is masked to its first three and last four digits.
        assertEquals("137****9006", text(settings, R.id.tv_phone));
        assertEquals("V2.8", text(settings, R.id.textView_version));
        long total = size(settings.getCacheDir()) + size(settings.getExternalCacheDir());
        // The size shows in MB with two decimals; Locale.US keeps the decimal separator a dot.
        assertEquals(String.format(Locale.US, "%.2fMB", total / 1024.0 / 1024.0), text(settings, R.id.tv_cache));
        click(settings, R.id.linear_clear);
        // After clearing, the label reads 0K and both cache trees hold no bytes.
        assertEquals("0K", text(settings, R.id.tv_cache));
        assertEquals(0, size(settings.getCacheDir()) + size(settings.getExternalCacheDir()));

        // feedback
        click(settings, R.id.linear_feedback);
        OpinionActivity opinion = next(settings, OpinionActivity.class);
        // Content made only of spaces counts as empty.
        type(opinion, R.id.et_content, "  ");
        click(opinion, R.id.tv_comment);
        assertEquals("请输入您的建议", lastToast());
        type(opinion, R.id.et_content, "希望增加夜班职位");
        click(opinion, R.id.tv_comment);
        waitForToast("反馈成功");
        assertTrue(opinion.isFinishing());
        List<Map<String, Object>> feedback = server.store.where("feedback", "uId", user.get("uId"));
        // Exactly one stored feedback row shows the blank attempt sent nothing.
        assertEquals(1, feedback.size());
        assertEquals("希望增加夜班职位", feedback.get(0).get("ufFeedbackContent"));

        // version check: the same version, then a newer one offers the update
        click(settings, R.id.linearLayout_update);
        waitForToast("当前已是最新版本");
        // The stub server takes this property as its current version; clearing it in finally keeps
        // later tests at the default even if the wait fails.
        System.setProperty("stubserver.version", "2.9");
        try {
            Shadows.shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(settings, R.id.linearLayout_update);
            // The dialog appears only after the check answers, so the wait polls the latest dialog
            // and its text.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && "升级应用？".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString()));
        } finally {
            System.clearProperty("stubserver.version");
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_positive).performClick();
        Intent update = Shadows.shadowOf(settings.getApplication()).getNextStartedService();
        assertEquals(ApkUpdateService.class.getName(), update.getComponent().getClassName());
        // The download url is built from the server root.
        assertEquals(server.root() + "files/app.apk", update.getStringExtra("url"));

        // about, with the app's version, and the user agreement from there
        click(settings, R.id.linear_about);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The about text must end in " v" plus the versionName reported by the PackageManager.
        assertTrue(text(about, R.id.textView_version).endsWith(" v" + version));
        click(about, R.id.linear_about);
        UserNoticeActivity notice = next(about, UserNoticeActivity.class);
        Map<String, Object> agreement = server.store.find("protocols", "id", "1");
        // Protocol row 1 supplies the title and body the notice screen loads.
        waitFor(() -> agreement.get("title").equals(text(notice, R.id.tv_title)));
        assertEquals(agreement.get("usProtocolContent"), text(notice, R.id.tv_content));
    }

    @Test
    public void switchAccountClearsTheLoginAndOpensLogin() {
        MeTabTest.profiled("13712349007");
        SettingActivty settings = openSettings("13712349007");
        click(settings, R.id.tv_phone);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否切换账号？", ((TextView) ask.findViewById(R.id.textView1)).getText().toString());
        ask.findViewById(R.id.textView_positive).performClick();
        next(settings, LoginActivity.class);
        // After the switch, the token and the phone both read back as empty strings.
        assertEquals("", SharePreFerencesUtils.readToken());
        assertEquals("", SharePreFerencesUtils.readPhone());
        assertTrue(settings.isFinishing());
        assertFalse(ask.isShowing());
    }
}
