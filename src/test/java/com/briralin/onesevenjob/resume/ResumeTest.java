/*
 * Drives the resume screens under Robolectric against the stub server's store, checking both what
 * the screens show and the rows the store holds after each save. Each test makes a fresh account
 * by copying account 2's user row under a new id and phone and logging in, then optionally seeds
 * resumes copied from resume 1. The tests step through activities with AppTestBase helpers and
 * read results back from the store. Pickers open as popup windows, and the wheel, option and date
 * helpers act on the latest popup, so each must run right after the click that opened its picker.
 */
package com.briralin.onesevenjob.resume;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.activity.me.AddActivity;
import com.briralin.onesevenjob.activity.me.AddEducationActivity;
import com.briralin.onesevenjob.activity.me.AddLaguageActivity;
import com.briralin.onesevenjob.activity.me.AddTargetActivity;
import com.briralin.onesevenjob.activity.me.AddWorkActivity;
import com.briralin.onesevenjob.activity.me.BrowseResumeActivity;
import com.briralin.onesevenjob.activity.me.ChooseAddressActivity;
import com.briralin.onesevenjob.activity.me.ChooseMoneyActivity;
import com.briralin.onesevenjob.activity.me.MyResumeActivity;
import com.briralin.onesevenjob.view.wheel.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.str;

/** F1-F3: my resumes, browsing one, adding and editing one; each on an account of its own. */
public class ResumeTest extends AppTestBase {
    /** A new account (account 2's profile under a new id and this phone), logged in. */
    private static String newAccount(String phone) {
        // The copy constructor copies the top-level entries of account 2's row, so putting a new
        // id and phone below leaves the original row unchanged.
        Map<String, Object> user = new LinkedHashMap<>(server.store.find("users", "uId", "2"));
        // The id from nextId is turned into a String because the other lookups here pass ids as
        // strings, for example find("users", "uId", "2").
        String uId = String.valueOf(server.store.nextId("users", "uId"));
        user.put("uId", uId);
        user.put("uPhone", phone);
        // The row is added to the users table before login(phone) runs with the same phone.
        server.store.table("users").add(user);
        login(phone);
        return uId;
    }

    /** A copy of the demo resume (with its lists) for the account. */
    private static String addResume(String uId, String name, int isDefault) {
        // Resume 1 is the template: the new row keeps its content and its nested lists, and only
        // the four keys put below change.
        Map<String, Object> r = new LinkedHashMap<>(server.store.find("resumes", "reId", "1"));
        String reId = String.valueOf(server.store.nextId("resumes", "reId"));
        r.put("reId", reId);
        r.put("uId", uId);
        r.put("resumeName", name);
        // 1 marks the account's default resume and 0 any other; the first test seeds one of each
        // so exactly one row starts with the default label.
        r.put("isDefault", isDefault);
        server.store.table("resumes").add(r);
        return reId;
    }


    /** Row i of a list, once laid out. */
    private static View row(ListView list, int i) {
        // getChildAt returns null past the laid-out children, so this waits until at least i+1
        // rows exist; row(work, 1), for example, waits for two.
        waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /** The row of MyResumeActivity's list that shows the resume name. */
    private static View resumeRow(MyResumeActivity a, String name) {
        // The field holds the pull-to-refresh wrapper; its refreshable view is the inner ListView
        // whose children are the laid-out rows searched below.
        ListView list = ((PullToRefreshListView) a.pullToRefreshBase).getRefreshableView();
        // A one-element array lets the lambda hand the matched row out, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Children without a tv_name view give null and are skipped.
                View v = list.getChildAt(i).findViewById(R.id.tv_name);
                if (v != null && name.equals(((TextView) v).getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Returning false keeps waitFor polling, so a renamed or newly added resume is found
            // once the list refreshes and lays it out.
            return false;
        });
        return found[0];
    }

    private static int resumeRows(MyResumeActivity a) {
        // Counts adapter entries rather than laid-out rows; the first test expects 2 with two
        // resumes seeded and 1 after a delete.
        return ((PullToRefreshListView) a.pullToRefreshBase).getAdapter().getCount();
    }

    private static View popup() {
        // Only the most recently shown popup is reachable here, which is why each picker helper
        // has to follow the click that opened its own picker.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Turns the wheel of the open picker to the item and confirms. */
    private static void wheel(int index) {
        // The popup is read before the wheel turns, so it is the picker opened by the preceding
        // click.
        View p = popup();
        ((WheelView) p.findViewById(R.id.wheelView)).setCurrentItem(index);
        // tv_enter confirms a single-wheel picker, and the short idle lets the chosen value reach
        // the form before the next step.
        p.findViewById(R.id.tv_enter).performClick();
        idle(10);
    }

    /** Taps option i of the open option list. */
    private static void option(int i) {
        ListView list = popup().findViewById(R.id.mylistview);
        // performItemClick needs a row view, so one is built through the adapter's getView with no
        // recycled view; position and id are both i, so option(1) picks the second entry.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle(10);
    }

    /** Opens the date picker of the row and confirms year-month-01. */
    private static void date(Activity a, int rowId, int year, int month) {
        click(a, rowId);
        View p = popup();
        // The year wheel starts seventy years before the current year, so a year's index is year
        // minus first. The month wheel is zero-based, so month 9 is index 8. Day index 0 gives the
        // first of the month, which the fromDate and endDate assertions expect.
        int first = Calendar.getInstance().get(Calendar.YEAR) - 70;
        ((WheelView) p.findViewById(R.id.wheelView1)).setCurrentItem(year - first);
        ((WheelView) p.findViewById(R.id.wheelView2)).setCurrentItem(month - 1);
        ((WheelView) p.findViewById(R.id.wheelView3)).setCurrentItem(0);
        // The three-wheel date picker confirms with btn_confirm, not with tv_enter as the single
        // wheel does.
        p.findViewById(R.id.btn_confirm).performClick();
        idle(10);
    }

    @Test
    public void myResumesSetDefaultBrowseEditAndDeleteRefreshTheList() {
        String uId = newAccount("13700137001");
        // The first resume is seeded as default and the second is not, so the labels can be seen
        // to swap.
        String first = addResume(uId, "F1甲的简历", 1);
        String second = addResume(uId, "F1乙的简历", 0);
        MyResumeActivity list = start(MyResumeActivity.class, new Intent());
        assertEquals("默认简历", text(resumeRow(list, "F1甲的简历"), R.id.tv_default));
        // The fresh account owns only the two seeded resumes.
        assertEquals(2, resumeRows(list));

        // Tapping the label of a non-default row asks for confirmation, and yes answers that
        // dialog by its message.
        resumeRow(list, "F1乙的简历").findViewById(R.id.tv_default).performClick();
        yes("是否设置为默认简历");
        waitForToast("设置成功");
        // The label changes only after the server answers and the list reloads, hence the wait;
        // the old default then falls back to the plain label.
        waitFor(() -> "默认简历".equals(text(resumeRow(list, "F1乙的简历"), R.id.tv_default)));
        assertEquals("设为默认", text(resumeRow(list, "F1甲的简历"), R.id.tv_default));
        assertEquals("1", str(server.store.find("resumes", "reId", second).get("isDefault")));
        assertEquals("0", str(server.store.find("resumes", "reId", first).get("isDefault")));

        resumeRow(list, "F1乙的简历").findViewById(R.id.tv_browse).performClick();
        // The browse tap starts its screen directly, passing the resume id as the "reId" extra.
        Intent browse = shadowOf(list).getNextStartedActivity();
        assertEquals(BrowseResumeActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(second, browse.getStringExtra("reId"));

        // edit: the form loads the resume; a new name and one work entry less go to resume/modify
        resumeRow(list, "F1乙的简历").findViewById(R.id.tv_edit_resume).performClick();
        AddActivity edit = next(list, AddActivity.class);
        waitFor(() -> "F1乙的简历".equals(text(edit, R.id.et_resume)));
        ListView work = edit.findViewById(R.id.mlv_work);
        // Both work entries come from resume 1's copied lists; the browse test counts the same
        // two.
        assertEquals(2, work.getAdapter().getCount());
        // Deleting row 1 changes the form's list at once; the store is only checked after the
        // whole form is saved.
        row(work, 1).findViewById(R.id.tv_delete).performClick();
        yes("确定删除？");
        assertEquals(1, work.getAdapter().getCount());
        // the saved intention opens with its position, so a new salary alone can be saved
        row(edit.findViewById(R.id.mlv_intention), 0).findViewById(R.id.tv_update).performClick();
        AddTargetActivity target = next(edit, AddTargetActivity.class);
        assertEquals("Java开发工程师", text(target, R.id.et_expect));
        click(target, R.id.linear_money);
        choose(next(target, ChooseMoneyActivity.class).findViewById(R.id.mylistview), "12000-20000");
        // The position already present plus the new salary passes the target form's rules, so it
        // finishes.
        click(target, R.id.btn_right2);
        assertTrue(target.isFinishing());
        type(edit, R.id.et_resume, "F1乙的新简历");
        // tv_comment submits the whole form to the server.
        click(edit, R.id.tv_comment);
        waitForToast("修改简历成功");
        assertTrue(edit.isFinishing());
        // The saved row shows the new name, one work entry, the kept position, the new salary, and
        // education left as copied.
        Map<String, Object> saved = server.store.find("resumes", "reId", second);
        assertEquals("F1乙的新简历", saved.get("resumeName"));
        assertEquals(1, ((List<?>) saved.get("wes")).size());
        assertEquals("Java开发工程师", saved.get("expectPosition"));
        assertEquals("12000-20000", saved.get("expactSalary"));
        assertEquals("深圳大学", ((Map<?, ?>) ((List<?>) saved.get("edus")).get(0)).get("collageName"));
        // resumeRow waits until the refreshed list shows the new name.
        resumeRow(list, "F1乙的新简历");

        // The confirmation message names the resume being deleted.
        resumeRow(list, "F1甲的简历").findViewById(R.id.tv_delete).performClick();
        yes("是否删除简历：F1甲的简历");
        waitForToast("删除成功");
        waitFor(() -> resumeRows(list) == 1);
        // The deleted row is gone from the store, and the account keeps exactly one resume.
        assertNull(server.store.find("resumes", "reId", first));
        assertEquals(1, server.store.where("resumes", "uId", uId).size());
    }

    @Test
    public void browseShowsTheResumeAsSaved() {
        String uId = newAccount("13700137002");
        String reId = addResume(uId, "F2的简历", 1);
        MyResumeActivity list = start(MyResumeActivity.class, new Intent());
        resumeRow(list, "F2的简历").findViewById(R.id.tv_browse).performClick();
        BrowseResumeActivity browse = next(list, BrowseResumeActivity.class);
        // The title is the last thing to appear once the resume loads, so the other checks run
        // after it.
        waitFor(() -> "F2的简历".equals(text(browse, R.id.textView_title)));
        assertEquals("姓名：张小明", text(browse, R.id.tv_name));
        assertEquals("性别：男", text(browse, R.id.tv_gender));
        assertEquals("民族：汉族", text(browse, R.id.tv_nation));
        assertEquals("身份号码：440304199506150012", text(browse, R.id.tv_user_card));
        assertEquals("QQ：12345678", text(browse, R.id.tv_qq));
        assertEquals("电话：13800138000", text(browse, R.id.tv_phone));
        assertEquals("现居住地：广东省深圳市南山区", text(browse, R.id.tv_address));
        assertEquals("户口所在地：广东省深圳市福田区", text(browse, R.id.tv_address2));
        assertEquals("做事认真负责，善于沟通，有团队精神。", text(browse, R.id.et_myself));

        View target = row(browse.findViewById(R.id.mlv_intention), 0);
        assertEquals("期待岗位：Java开发工程师", text(target, R.id.tv_1));
        assertEquals("工作城市：广东省深圳市南山区", text(target, R.id.tv_2));
        assertEquals("期待薪资：8000-12000", text(target, R.id.tv_3));
        // The update button is hidden here, so the browse screen only shows and does not edit.
        assertEquals(View.GONE, target.findViewById(R.id.tv_update).getVisibility());
        View edu = row(browse.findViewById(R.id.mlv_education), 0);
        // startsWith is used because tv_1 holds more text after the degree.
        assertTrue(text(edu, R.id.tv_1).startsWith("学历：本科"));
        assertEquals("毕业院校：深圳大学", text(edu, R.id.tv_2));
        assertEquals("专业：计算机科学与技术", text(edu, R.id.tv_3));
        ListView work = browse.findViewById(R.id.mlv_work);
        assertEquals(2, work.getAdapter().getCount());
        // Row 1 is the second work entry copied from resume 1.
        assertEquals("工作企业：广州某网络有限公司", text(row(work, 1), R.id.tv_2));
        assertEquals("职位：高级软件工程师", text(row(work, 1), R.id.tv_3));
        assertEquals("税前薪资：12000", text(row(work, 1), R.id.tv_4));
        View lan = row(browse.findViewById(R.id.mlv_laguage), 0);
        assertEquals("外语能力：英语", text(lan, R.id.tv_1));
        assertEquals("读写能力：良好", text(lan, R.id.tv_2));
        assertEquals("听说能力：一般", text(lan, R.id.tv_3));

        // btn_right2 opens the form for this resume, with type "1" passed as an extra beside the
        // resume id.
        click(browse, R.id.btn_right2);
        Intent edit = shadowOf(browse).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(reId, edit.getStringExtra("reId"));
        assertEquals("1", edit.getStringExtra("type"));
    }

    @Test
    public void addFirstResumeFromMeTabWithAllItsListsThenApplyingWorks() {
        String uId = newAccount("13700137003");
        MainActivity main = start(MainActivity.class, new Intent());
        View meView = meTab(main);
        // The me tab shows the profile copied from account 2; waiting for the name makes sure the
        // profile has loaded before the tap.
        waitFor(() -> "李晓红".equals(text(meView, R.id.tv_name)));
        tap(meView.findViewById(R.id.linear_item_1));
        MyResumeActivity list = next(main, MyResumeActivity.class);
        View create = list.findViewById(R.id.tv_no_resume);
        // With no resumes on the server the create label becomes visible, and it must be enabled
        // to be tapped.
        waitFor(() -> create.getVisibility() == View.VISIBLE);
        assertEquals("没有简历，去创建", text(list, R.id.tv_no_resume));
        assertTrue(create.isEnabled());
        create.performClick();
        AddActivity add = next(list, AddActivity.class);
        // personal fields come from the profile
        assertEquals("李晓红", text(add, R.id.et_name));
        assertEquals("女", text(add, R.id.tv_gender));
        assertEquals("13700137003", text(add, R.id.et_phone));
        assertEquals("2000-02-08", text(add, R.id.tv_birthday));
        assertEquals("440305200002080026", text(add, R.id.et_card_no));
        assertEquals("广东省广州市天河区", text(add, R.id.tv_address2));

        click(add, R.id.linear_add_education);
        AddEducationActivity edu = next(add, AddEducationActivity.class);
        click(edu, R.id.linear_education);
        // Wheel index 4 is the degree asserted later in the saved education entry, and option 0
        // gives the saved nature.
        wheel(4);
        click(edu, R.id.linear_nature);
        option(0);
        type(edu, R.id.et_graduate, "中山大学");
        type(edu, R.id.et_major, "软件工程");
        // The start date is set before the end date, because an end earlier than the start is
        // rejected (see the form-rules test).
        date(edu, R.id.linear_time_star, 2018, 9);
        date(edu, R.id.linear_tiem_end, 2022, 6);
        click(edu, R.id.btn_right2);
        assertTrue(edu.isFinishing());
        assertEquals("毕业院校：中山大学", text(row(add.findViewById(R.id.mlv_education), 0), R.id.tv_2));

        click(add, R.id.linear_add_work);
        AddWorkActivity work = next(add, AddWorkActivity.class);
        type(work, R.id.et_company, "广州某软件公司");
        type(work, R.id.et_major, "测试工程师");
        date(work, R.id.linear_time_star, 2022, 7);
        date(work, R.id.linear_time_end, 2024, 3);
        type(work, R.id.et_money, "7000");
        type(work, R.id.et_content, "负责移动端测试。");
        click(work, R.id.btn_right2);
        // edit it in the list: the same entry comes back changed
        ListView works = add.findViewById(R.id.mlv_work);
        // Reopening an entry and saving it replaces that entry, so the list still holds one row.
        row(works, 0).findViewById(R.id.tv_update).performClick();
        AddWorkActivity change = next(add, AddWorkActivity.class);
        assertEquals("测试工程师", text(change, R.id.et_major));
        type(change, R.id.et_major, "Android开发工程师");
        click(change, R.id.btn_right2);
        assertEquals(1, works.getAdapter().getCount());
        waitFor(() -> "职位：Android开发工程师".equals(text(row(works, 0), R.id.tv_3)));

        // two languages (list from f/lan), the second deleted again
        for (int lan : new int[]{1, 0}) {
            click(add, R.id.linear_add_laguage);
            AddLaguageActivity language = next(add, AddLaguageActivity.class);
            // The language list is loaded into the wheel before its picker opens; six items mean
            // it arrived, and popupOf reaches the wheel while the popup is closed.
            waitFor(() -> ((WheelView) popupOf(language)).getViewAdapter().getItemsCount() == 6);
            click(language, R.id.linear_laguage);
            wheel(lan);
            click(language, R.id.linear_read);
            // Option 1 is the reading level and option 2 the speaking level; their saved values
            // are checked near the end.
            option(1);
            click(language, R.id.linear_speak);
            option(2);
            click(language, R.id.btn_right2);
        }
        ListView lans = add.findViewById(R.id.mlv_laguage);
        assertEquals("外语能力：英语", text(row(lans, 1), R.id.tv_1));
        row(lans, 1).findViewById(R.id.tv_delete).performClick();
        yes("确定删除？");
        assertEquals(1, lans.getAdapter().getCount());

        click(add, R.id.linear_add_target);
        AddTargetActivity target = next(add, AddTargetActivity.class);
        type(target, R.id.et_expect, "Android开发");
        click(target, R.id.linear_address);
        ChooseAddressActivity where = next(target, ChooseAddressActivity.class);
        // Choosing the city level and then the district level finishes the address chooser and
        // writes the joined address into the target form.
        choose(where.findViewById(R.id.listview1), "广东省");
        choose(where.findViewById(R.id.listview2), "深圳市");
        choose(where.findViewById(R.id.listview3), "南山区");
        assertTrue(where.isFinishing());
        assertEquals("广东省深圳市南山区", text(target, R.id.tv_address));
        click(target, R.id.linear_money);
        ChooseMoneyActivity money = next(target, ChooseMoneyActivity.class);
        choose(money.findViewById(R.id.mylistview), "8000-12000");
        assertTrue(money.isFinishing());
        assertEquals("8000-12000", text(target, R.id.tv_money));
        click(target, R.id.btn_right2);
        assertEquals("期待岗位：Android开发", text(row(add.findViewById(R.id.mlv_intention), 0), R.id.tv_1));
        // The add-intention row is hidden once an intention exists.
        assertEquals(View.GONE, add.findViewById(R.id.linear_add_target).getVisibility());

        type(add, R.id.et_resume, "晓红的Android简历");
        click(add, R.id.tv_comment);
        waitForToast("简历添加成功");
        // The form closes only after the server answers, so this waits rather than asserting at
        // once.
        waitFor(add::isFinishing);
        // get(0) is the account's only resume, since it started with none.
        Map<String, Object> r = server.store.where("resumes", "uId", uId).get(0);
        assertEquals("晓红的Android简历", r.get("resumeName"));
        // The account's first resume is stored as default even though the form never set it.
        assertEquals("1", str(r.get("isDefault")));
        assertEquals("女", r.get("sex"));
        assertEquals("Android开发", r.get("expectPosition"));
        assertEquals("广东省深圳市南山区", r.get("workplace"));
        assertEquals("8000-12000", r.get("expactSalary"));
        Map<?, ?> e = (Map<?, ?>) ((List<?>) r.get("edus")).get(0);
        assertEquals("中山大学", e.get("collageName"));
        assertEquals("本科", e.get("degree"));
        assertEquals("统招", e.get("degreeNature"));
        assertEquals("2018-09-01", e.get("fromDate"));
        Map<?, ?> w = (Map<?, ?>) ((List<?>) r.get("wes")).get(0);
        assertEquals("Android开发工程师", w.get("position"));
        assertEquals("7000", w.get("grossPay"));
        assertEquals("2024-03-01", w.get("endDate"));
        List<?> savedLans = (List<?>) r.get("lans");
        assertEquals(1, savedLans.size());
        assertEquals("日语", ((Map<?, ?>) savedLans.get(0)).get("languageName"));
        assertEquals("良好", ((Map<?, ?>) savedLans.get(0)).get("literacy"));
        assertEquals("优秀", ((Map<?, ?>) savedLans.get(0)).get("listening"));
        // After the save, the user row's gender reads "0".
        assertEquals("0", str(server.store.find("users", "uId", uId).get("uGender")));
        // the list shows the new resume
        resumeRow(list, "晓红的Android简历");

        // applying for a job now finds the resume
        JobDetailActivity job = start(JobDetailActivity.class, new Intent().putExtra("crId", "1"));
        // The job screen needs to finish loading before the apply button acts on it.
        idle(500);
        click(job, R.id.tv_apply);
        yes("是否投递简历?");
        waitForToast("您的简历我们已经收到，请留意我们给您反馈的信息");
        // The new delivery points at the resume just created.
        assertEquals(str(r.get("reId")), str(server.store.where("deliveries", "uId", uId).get(0).get("rdResumeId")));
    }

    /** The language wheel of AddLaguageActivity (its picker is not open yet). */
    private static View popupOf(AddLaguageActivity a) {
        try {
            // The wheel sits in a private PopupWindow field, so it is read by reflection; a
            // missing or changed field fails the test as an AssertionError.
            java.lang.reflect.Field f = AddLaguageActivity.class.getDeclaredField("laguagePopupWindow");
            f.setAccessible(true);
            return ((android.widget.PopupWindow) f.get(a)).getContentView().findViewById(R.id.wheelView);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    @Test
    public void formRulesGiveTheirToasts() {
        String uId = newAccount("13700137004");
        // applying without a resume answers -3, whose dialog opens an empty form
        JobDetailActivity job = start(JobDetailActivity.class, new Intent().putExtra("crId", "2"));
        idle(500);
        click(job, R.id.tv_apply);
        yes("是否投递简历?");
        // The second dialog appears only because the account has no resume, and confirming it
        // opens the form.
        yes("您暂无简历，是否创建简历");
        AddActivity add = next(job, AddActivity.class);
        // The form reached from a job starts empty, unlike the one opened from the me tab.
        assertEquals("", text(add, R.id.et_name));
        // fields and steps are paired by index, twelve of each. Step i types steps[i][0] into
        // fields[i] and submits, and index 0 submits the untouched form. Each value clears the
        // previous rule and exposes the next one: a 10-digit phone still fails and 11 digits pass,
        // while 4- and 17-character card numbers fail and 18 pass.
        int[] fields = {0, R.id.et_name, R.id.et_phone, R.id.et_phone, R.id.et_qq, R.id.et_card_no, R.id.et_card_no,
                R.id.tv_gender, R.id.tv_birthday, R.id.tv_address, R.id.tv_address2, R.id.et_address_detail};
        String[][] steps = {
                {null, "请填写姓名"},
                {"王五", "请正确填写手机号码"},
                {"1370013700", "请正确填写手机号码"},
                {"13700137004", "请输入QQ"},
                {"5566", "请正确填写身份证号码"},
                {"44030519900101123", "请正确填写身份证号码"},
                {"440305199001011234", "请选择性别"},
                {"男", "请选择您的出生日期"},
                {"1990-01-01", "请选择先居住地"},
                {"广东省深圳市南山区", "请选择户口所在地"},
                {"广东省深圳市福田区", "请输入户口的详细地址"},
                {"福华路1号", "请添加求职意向"},
        };
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) {
                type(add, fields[i], steps[i][0]);
            }
            click(add, R.id.tv_comment);
            // The typed value is the assertion message, so a failure names the step.
            assertEquals(steps[i][0], steps[i][1], lastToast());
        }
        // None of the failed submits stored a resume.
        assertEquals(0, server.store.where("resumes", "uId", uId).size());

        // education: a degree first; above 高中 also nature, school and major; dates in order
        click(add, R.id.linear_add_education);
        AddEducationActivity edu = next(add, AddEducationActivity.class);
        // Education rules fire in order: degree, then nature, school and major.
        click(edu, R.id.btn_right2);
        assertEquals("请选择学历", lastToast());
        click(edu, R.id.linear_education);
        wheel(4);
        click(edu, R.id.btn_right2);
        assertEquals("请选择性质", lastToast());
        click(edu, R.id.linear_nature);
        option(1);
        click(edu, R.id.btn_right2);
        assertEquals("请填写毕业院校", lastToast());
        type(edu, R.id.et_graduate, "深圳大学");
        click(edu, R.id.btn_right2);
        assertEquals("请填写专业", lastToast());
        date(edu, R.id.linear_time_star, 2015, 9);
        // An end date before the start date is refused with a toast and the end field is cleared.
        date(edu, R.id.linear_tiem_end, 2014, 6);
        assertEquals("入学时间不能大于毕业时间", lastToast());
        assertEquals("", text(edu, R.id.tv_tiem_end));
        // 高中 and below need no more than the degree
        click(edu, R.id.linear_education);
        // Switching to wheel index 2 drops the extra rules, so the form saves with the dates left
        // as they were.
        wheel(2);
        click(edu, R.id.btn_right2);
        assertTrue(edu.isFinishing());
        assertTrue(text(row(add.findViewById(R.id.mlv_education), 0), R.id.tv_1).startsWith("学历：高中"));

        click(add, R.id.linear_add_work);
        AddWorkActivity work = next(add, AddWorkActivity.class);
        // The work and language forms each show their first rule when submitted empty.
        click(work, R.id.btn_right2);
        assertEquals("请填写工作企业", lastToast());
        click(add, R.id.linear_add_laguage);
        AddLaguageActivity language = next(add, AddLaguageActivity.class);
        click(language, R.id.btn_right2);
        assertEquals("请选择语言种类", lastToast());

        click(add, R.id.linear_add_target);
        AddTargetActivity target = next(add, AddTargetActivity.class);
        click(target, R.id.btn_right2);
        assertEquals("请填写您期待的岗位", lastToast());
        type(target, R.id.et_expect, "运维");
        click(target, R.id.btn_right2);
        assertEquals("请选择您期待的工作地方", lastToast());
        // Typing into the address field skips the chooser, and the form accepts the text as
        // chosen, so the salary rule fires next.
        type(target, R.id.tv_address, "广东省深圳市南山区");
        click(target, R.id.btn_right2);
        assertEquals("请选择您期待的薪资", lastToast());
    }
}
