/*
 * Checks the update flow end to end. The server's reported version comes from a system property,
 * and Main or Settings answers it with a dialog or a toast. Confirming the dialog starts
 * ApkUpdateService with the package URL. The service is then built and started by hand; it
 * downloads into external storage and reports through a single notification id. Its package check
 * ends either in an install intent or in deletion of the file. Storage is mounted before each test
 * and the version property is cleared after.
 */
package com.briralin.onesevenjob.home;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.SettingActivty;
import com.briralin.onesevenjob.service.ApkUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B2: the version check on Main's start and from Settings, and ApkUpdateService's download and package check. */
public class VersionUpdateTest extends AppTestBase {
    /**
     * This is the download path under external storage that the tests compare bytes against and
     * check for existence.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final File apk = new File(Environment.getExternalStorageDirectory(), "17iJobupdate.apk");

    /** The device's storage is mounted (Robolectric's default is removed). */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void serveVersionAgain() {
        System.clearProperty("stubserver.version");
    }

    @Test
    public void newerVersionOnMainDownloadsThePackageWithProgressAndOffersItsInstall() throws Exception {
        // The update dialog is expected next, so 2.9 counts as newer than the installed build.
        System.setProperty("stubserver.version", "2.9");
        // Storage permissions are granted so the service can write the package.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric reads no signatures from an APK: the package check gets what Android reads from the served
        // file (this app's package, signed by its signer), and the installed app carries the same signer
        File served = server.store.file("app.apk");
        Signature signer = signer(served);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The installed package's record gets the same signer as the archive, so the comparison
        // matches.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signer};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signer};
        // Archive info is keyed by the download path, so a lookup of that path gets this package
        // info.
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        MainActivity main = start(MainActivity.class, null);
        Dialog dialog = waitForDialog("有新版本更新，是否安装更新？");
        dialog.findViewById(R.id.textView_positive).performClick();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(ApkUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.root() + "files/app.apk", service.getStringExtra("url"));

        // Robolectric does not run started services, so building one with the captured intent runs
        // create and then onStartCommand.
        ApkUpdateService updater = Robolectric.buildService(ApkUpdateService.class, service).create().startCommand(0, 1).get();
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is updated as the download goes on; waiting on its title catches the
        // final state.
        waitFor(() -> "下载完成".equals(extra(notes.getNotification(ApkUpdateService.NOFITY_CODE), Notification.EXTRA_TITLE)));
        Notification done = notes.getNotification(ApkUpdateService.NOFITY_CODE);
        assertEquals("点击安装", extra(done, Notification.EXTRA_TEXT));
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
        // Byte-for-byte equality with the served file shows the download is complete.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(shadowOf(updater).isStoppedBySelf());
    }

    @Test
    public void settingsSaysLatestUnlessNewerAndAPackageFailingTheCheckIsDeleted() {
        SettingActivty settings = start(SettingActivty.class, null);
        click(settings, R.id.linearLayout_update);
        // With no version property set, the answer is the current version, so the result is a
        // toast and not a dialog.
        waitForToast("当前已是最新版本");

        System.setProperty("stubserver.version", "3.0");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings, R.id.linearLayout_update);
        waitForDialog("升级应用？").findViewById(R.id.textView_positive).performClick();
        Intent service = shadowOf(settings).getNextStartedService();
        // no package info for the file is known here, so the check fails
        Robolectric.buildService(ApkUpdateService.class, service).create().startCommand(0, 1);
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> "安装包校验失败".equals(extra(notes.getNotification(ApkUpdateService.NOFITY_CODE), Notification.EXTRA_TEXT)));
        // A package that fails the check is removed, and no installer is started.
        assertFalse(apk.exists());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTwoDigitMinorVersionIsNewerAndAServiceRestartedWithoutItsIntentStaysUp() {
        // Compared part by part, a minor of 10 outranks a single-digit one, whereas plain string
        // order would place 2.10 below 2.9.
        System.setProperty("stubserver.version", "2.10");
        start(MainActivity.class, null);
        waitForDialog("有新版本更新，是否安装更新？");
        // Settings must reach the same verdict as Main for this version.
        click(start(SettingActivty.class, null), R.id.linearLayout_update);
        waitForDialog("升级应用？");
        // the system restarts the sticky service after killing its process, with no intent
        Robolectric.buildService(ApkUpdateService.class).create().get().onStartCommand(null, 0, 2);
    }

    /**
     * Polls the shown dialogs for a visible one whose textView1 holds the text; the one-slot array
     * lets the lambda hand the match out.
     */
    private static Dialog waitForDialog(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView message = d.findViewById(R.id.textView1);
                if (d.isShowing() && message != null && text.equals(message.getText().toString())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Returns null when the notification or the key is missing, so waitFor can poll before the
     * first notification exists.
     */
    private static String extra(Notification n, String key) {
        return n == null || n.extras.getCharSequence(key) == null ? null : n.extras.getCharSequence(key).toString();
    }

    /** The certificate the APK's entries are signed with, as Android reads it. */
    private static Signature signer(File file) throws Exception {
        // The jar is opened with verification on, and a JarEntry's certificates are set only after
        // its content has been read to the end, hence the readAllBytes.
        try (JarFile jar = new JarFile(file, true)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(entry)) {
                in.readAllBytes();
            }
            // Takes the first certificate's encoded bytes, the form a Signature is built from.
            return new Signature(entry.getCertificates()[0].getEncoded());
        }
    }
}
