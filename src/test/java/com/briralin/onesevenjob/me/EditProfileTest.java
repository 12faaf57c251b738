/*
 * Walks through the profile screen reached from the Me tab: its prefilled fields, the gender, date
 * and nation pop-ups, both address pickers, the avatar from the album or the camera, and the save.
 * The album and camera screens are launched for result, so each test reads the recorded launch,
 * starts that screen itself and feeds its result back to the profile screen. After a save the
 * tests read the account's live server row and compare uploaded files byte for byte with the
 * picked or cropped image. A third test presses save after each single fix and checks that the
 * validation toasts come one rule at a time and that nothing is stored until all of them pass.
 */
package com.briralin.onesevenjob.me;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.login.RegisterActivity;
import com.briralin.onesevenjob.activity.me.ChooseAddressActivity;
import com.briralin.onesevenjob.activity.me.SetMyMessageActivity;
import com.briralin.onesevenjob.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import cn.joy.imageselector.ImageSelectorActivity;
import cn.joy.imageselector.crop.ImageCropperActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** E2: the profile screen, from the Me tab, with its pickers, the avatar and the save. */
public class EditProfileTest extends AppTestBase {

    /** Picks province, city and county in the address picker the screen opens from the given row. */
    static void pickAddress(SetMyMessageActivity set, int row, String... names) {
        click(set, row);
        ChooseAddressActivity picker = next(set, ChooseAddressActivity.class);
        int[] lists = {R.id.listview1, R.id.listview2, R.id.listview3};
        // names[0], [1] and [2] go to the province, city and county lists in that order; fewer
        // than three names throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            choose(picker.findViewById(lists[i]), names[i]);
        }
        // The county pick must close the picker without any further input.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void editsTheProfileWithThePickersAndTheSelectedAvatar() throws Exception {
        Map<String, Object> user = MeTabTest.profiled("13712349002");
        login("13712349002");
        MainActivity main = start(MainActivity.class, null);
        SetMyMessageActivity set = openProfile(main, "张小明");
        // The fields start from the PROFILE values; gender code "1" is shown as 男.
        assertEquals("张小明", text(set, R.id.et_name));
        assertEquals("男", text(set, R.id.tv_gender));
        assertEquals("13712349002", text(set, R.id.et_phone));
        assertEquals("12345678", text(set, R.id.et_qq));
        assertEquals("440304199506150012", text(set, R.id.et_card_no));
        assertEquals("汉族", text(set, R.id.tv_nation));
        assertEquals("1995-06-15", text(set, R.id.tv_birthday));
        assertEquals("广东省深圳市南山区", text(set, R.id.tv_address));
        assertEquals("广东省深圳市福田区", text(set, R.id.tv_address2));
        assertEquals("福华路88号", text(set, R.id.et_address_detail));

        // the phone row leads to changing the phone
        click(set, R.id.linear_set_phone);
        // The phone row sends type "1" to the register screen; only the launch is checked here.
        assertEquals("1", assertOpens(set, RegisterActivity.class).getStringExtra("type"));

        click(set, R.id.linear_set_gender);
        popup(set).findViewById(R.id.tv_woman).performClick();
        assertEquals("女", text(set, R.id.tv_gender));

        click(set, R.id.linear_set_date);
        View date = popup(set);
        // The year wheel starts seventy years before the current year, so a year's index is year -
        // firstYear; with firstYear = Y - 70, 2000 sits at index 2000 - Y + 70.
        int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 70;
        // February's days follow the year: 2000-02-29 becomes 2001-02-28 when the year moves on
        WheelView years = date.findViewById(R.id.wheelView1);
        // Wheel indexes are zero-based: month index 1 is February and day index 28 is the 29th,
        // and the year is set again last so the day wheel has to shrink beneath the chosen day.
        years.setCurrentItem(2000 - firstYear);
        ((WheelView) date.findViewById(R.id.wheelView2)).setCurrentItem(1);
        ((WheelView) date.findViewById(R.id.wheelView3)).setCurrentItem(28);
        years.setCurrentItem(2001 - firstYear);
        date.findViewById(R.id.btn_confirm).performClick();
        assertEquals("2001-02-28", text(set, R.id.tv_birthday));
        click(set, R.id.linear_set_date);
        date = popup(set);
        ((WheelView) date.findViewById(R.id.wheelView1)).setCurrentItem(1992 - firstYear);
        ((WheelView) date.findViewById(R.id.wheelView2)).setCurrentItem(2);
        ((WheelView) date.findViewById(R.id.wheelView3)).setCurrentItem(14);
        date.findViewById(R.id.btn_confirm).performClick();
        assertEquals("1992-03-15", text(set, R.id.tv_birthday));

        click(set, R.id.linear_set_nation);
        View nation = popup(set);
        WheelView wheel = nation.findViewById(R.id.wheelView);
        // The nation list fills later; once it has ten entries, index 2 is the third of them.
        waitFor(() -> wheel.getViewAdapter().getItemsCount() == 10);
        assertEquals("民族", text(nation, R.id.tv_title));
        wheel.setCurrentItem(2);
        nation.findViewById(R.id.tv_enter).performClick();
        assertEquals("回族", text(set, R.id.tv_nation));

        pickAddress(set, R.id.linear_set_address, "北京市", "北京市", "海淀区");
        assertEquals("北京市北京市海淀区", text(set, R.id.tv_address));
        pickAddress(set, R.id.linear_set_address2, "广东省", "广州市", "天河区");
        assertEquals("广东省广州市天河区", text(set, R.id.tv_address2));

        // the avatar from the image selector (a picture in the public Pictures folder), cropped square
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The return value of mkdirs is ignored, since the folder may already exist.
        pictures.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The permissions are granted before the head row is tapped, because the whole pick flow
        // starts from that tap.
        Shadows.shadowOf(set.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(set, R.id.linear_set_head);
        // In the avatar pop-up, tv_woman leads to the image selector (request 66) and tv_man to
        // the camera (request 1), as the two tests show.
        popup(set).findViewById(R.id.tv_woman).performClick();
        // Robolectric records the launch without running it, so the test starts the selector from
        // the recorded intent and later hands its result back by hand.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(set).getNextStartedActivityForResult();
        assertEquals(66, request.requestCode);
        ImageSelectorActivity selector = start(ImageSelectorActivity.class, request.intent);
        ListView list = findList((ViewGroup) selector.getWindow().getDecorView());
        assertEquals("me.png", ((File) list.getAdapter().getItem(0)).getName());
        // Clicking the first row picks me.png; the selector's result intent is then delivered to
        // the profile screen with the original request intent and result code.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent picked = Shadows.shadowOf(selector).getResultIntent();
        Shadows.shadowOf(set).receiveResult(request.intent, Shadows.shadowOf(selector).getResultCode(), picked);
        // The returned path is kept so its bytes can be compared with the server's copy.
        File avatar = new File(picked.getStringExtra(ImageSelectorActivity.RESULT_IMAGE_PATH));

        type(set, R.id.et_name, "张晓明");
        type(set, R.id.et_qq, "7654321");
        type(set, R.id.et_card_no, "110108199203150027");
        type(set, R.id.et_address_detail, "中关村大街1号");
        // btn_right2 is the save action; it passes here because every required field is filled.
        click(set, R.id.btn_right2);
        waitForToast("修改成功");
        assertTrue(set.isFinishing());
        assertEquals("张晓明", user.get("uName"));
        // 女 is sent as "0"; the validation test shows 男 sent as "1".
        assertEquals("0", user.get("uGender"));
        assertEquals("7654321", user.get("uQq"));
        assertEquals("110108199203150027", user.get("usCardNo"));
        assertEquals("1992-03-15", user.get("uBirthday"));
        assertEquals("回族", user.get("nationlity"));
        assertEquals("北京市北京市海淀区", user.get("uAddress"));
        assertEquals("440106", user.get("nativeId"));
        assertEquals("广东省广州市天河区", user.get("residence"));
        assertEquals("中关村大街1号", user.get("residenceDetail"));
        String head = (String) user.get("uHeadPortraitPath");
        // Uploaded files land under {ROOT}files/ with an up prefix; the path itself is the
        // assertion message, so a failure shows it.
        assertTrue(head, head.startsWith("{ROOT}files/up"));
        // Byte equality shows the uploaded avatar is exactly the file whose path the selector
        // returned.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()),
                Files.readAllBytes(server.store.file(head.substring("{ROOT}files/".length())).toPath()));
        // the ID photo block is hidden, so no ID photo goes with the save
        assertEquals("{ROOT}files/idcard_back.png", user.get("idCardPicVersoPath"));
        // the Me tab shows the change
        TextView name = meTab(main).findViewById(R.id.tv_name);
        // The Me tab updates after the save, so the new name is waited for rather than read at
        // once.
        waitFor(() -> "张晓明".equals(name.getText().toString()));
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        Map<String, Object> user = MeTabTest.profiled("13712349003");
        login("13712349003");
        MainActivity main = start(MainActivity.class, null);
        SetMyMessageActivity set = openProfile(main, "张小明");
        Shadows.shadowOf(set.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(set, R.id.linear_set_head);
        popup(set).findViewById(R.id.tv_man).performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(set).getNextStartedActivityForResult();
        // The camera request uses code 1 and the standard capture action.
        assertEquals(1, camera.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // the camera app answers with the photo as a bitmap; the app keeps it as a file and has it cropped
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFCC6633);
        // Only the thumbnail extra "data" is supplied, which is how a camera app answers when no
        // output file is given, so the app has to write the file itself.
        Shadows.shadowOf(set).receiveResult(camera.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(set).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(ImageCropperActivity.class.getName(), crop.intent.getComponent().getClassName());
        File shot = new File(crop.intent.getStringExtra("EXTRA_IMAGE_PATH"));
        // The shot is written under OneSevenImg in external storage and must be non-empty for the
        // cropper to read it.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "OneSevenImg"), shot.getParentFile());
        assertTrue(shot.length() > 0);
        // The cropper's result is read straight after it starts; it carries the cropped file's
        // path under the same EXTRA_IMAGE_PATH key.
        ImageCropperActivity cropper = start(ImageCropperActivity.class, crop.intent);
        Intent cropped = Shadows.shadowOf(cropper).getResultIntent();
        Shadows.shadowOf(set).receiveResult(crop.intent, Shadows.shadowOf(cropper).getResultCode(), cropped);

        click(set, R.id.btn_right2);
        waitForToast("修改成功");
        String head = (String) user.get("uHeadPortraitPath");
        // The server's copy must match the cropped file, not the raw shot.
        assertArrayEquals(Files.readAllBytes(new File(cropped.getStringExtra("EXTRA_IMAGE_PATH")).toPath()),
                Files.readAllBytes(server.store.file(head.substring("{ROOT}files/".length())).toPath()));
    }

    @Test
    public void eachMissingOrMalformedFieldGivesItsToastBeforeAnythingIsSent() {
        // newAccount sets none of the PROFILE fields, and the name is blanked, so the screen opens
        // with nothing filled in.
        Map<String, Object> user = newAccount("13712349004", "123456");
        user.put("uName", "");
        login("13712349004");
        MainActivity main = start(MainActivity.class, null);
        SetMyMessageActivity set = openProfile(main, "");
        // Each failed save reports the first broken rule in this order: name, gender, QQ present,
        // QQ length, ID number, birthday, registered address, detail; fixing one moves the toast
        // to the next rule.
        saveGives(set, "请输入您的姓名");
        type(set, R.id.et_name, "王芳");
        saveGives(set, "请选择您的性别");
        click(set, R.id.linear_set_gender);
        popup(set).findViewById(R.id.tv_man).performClick();
        saveGives(set, "请输入您的QQ号码");
        type(set, R.id.et_qq, "1234");
        // Four digits is too short while five passes, so the QQ lower bound is five digits.
        saveGives(set, "QQ号码位数不符");
        type(set, R.id.et_qq, "12345");
        saveGives(set, "请正确填写身份证号码");
        // Seventeen characters still fails the ID check; the eighteen-character number passes.
        type(set, R.id.et_card_no, "11010819920315002");
        saveGives(set, "请正确填写身份证号码");
        type(set, R.id.et_card_no, "110108199203150027");
        saveGives(set, "请选择您的出生日期");
        click(set, R.id.linear_set_date);
        // Confirming the date pop-up without turning any wheel keeps its starting date, which is
        // stored as 1990-01-01 below.
        popup(set).findViewById(R.id.btn_confirm).performClick();
        saveGives(set, "请选择户口所在地");
        pickAddress(set, R.id.linear_set_address2, "上海市", "上海市", "浦东新区");
        saveGives(set, "请输入详细地址");
        // The stored name is still empty, which shows none of the failing saves reached the
        // server.
        assertEquals("", user.get("uName"));
        // the present address is not required
        type(set, R.id.et_address_detail, "世纪大道100号");
        click(set, R.id.btn_right2);
        waitForToast("修改成功");
        assertEquals("王芳", user.get("uName"));
        assertEquals("1", user.get("uGender"));
        assertEquals("1990-01-01", user.get("uBirthday"));
        assertEquals("上海市上海市浦东新区", user.get("residence"));
        // uAddress stays null because the first address row was never picked.
        assertNull(user.get("uAddress"));
    }

    /**
     * Reads the latest toast right after the click without waiting, so each validation failure has
     * to show its toast at once.
     */
    private static void saveGives(SetMyMessageActivity set, String toast) {
        click(set, R.id.btn_right2);
        assertEquals(toast, lastToast());
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
