/*
 * Drives the three-level address picker from the profile screen and checks what each level lists,
 * the caption above each level and the address it hands back. A logged-in account with the shared
 * profile opens the profile screen and taps the registered-address row. The picker's three
 * ListViews then fill one after another as each choice is made. Changing the province clears the
 * county list and its caption before the new cities arrive. The county pick closes the picker and
 * writes the full address into the opener's row, leaving the other address row and the Main tab's
 * city as they were.
 */
package com.briralin.onesevenjob.me;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.ChooseAddressActivity;
import com.briralin.onesevenjob.activity.me.SetMyMessageActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** E3: the address picker, province then city then county, answering the screen that opened it. */
public class ChooseAddressTest extends AppTestBase {

    /**
     * Reads every adapter item as a String; a list with no adapter yet gives an empty list, so
     * waitFor conditions can poll it before the data arrives.
     */
    private static List<String> items(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /**
     * Returns null for a hidden label, so a test can assert that a level's caption is gone and not
     * merely empty.
     */
    private static String shown(ChooseAddressActivity a, int id) {
        TextView tv = a.findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    @Test
    public void picksProvinceCityAndCountyAndAnswersTheOpener() {
        MeTabTest.profiled("13712349005");
        login("13712349005");
        MainActivity main = start(MainActivity.class, null);
        TextView homeCity = main.findViewById(R.id.tv_address);
        String city = homeCity.getText().toString();
        SetMyMessageActivity set = openProfile(main, "张小明");
        click(set, R.id.linear_set_address);
        ChooseAddressActivity picker = next(set, ChooseAddressActivity.class);
        ListView provinces = picker.findViewById(R.id.listview1);
        ListView cities = picker.findViewById(R.id.listview2);
        ListView counties = picker.findViewById(R.id.listview3);
        // The province list is filled later, so reading it before the adapter is set would see
        // nothing.
        waitFor(() -> provinces.getAdapter() != null);
        assertEquals(List.of("广东省", "北京市", "上海市", "浙江省"), items(provinces));

        choose(provinces, "广东省");
        waitFor(() -> cities.getAdapter() != null);
        assertEquals("广东省", shown(picker, R.id.tv_2));
        assertEquals(List.of("深圳市", "广州市", "佛山市"), items(cities).subList(0, 3));
        choose(cities, "深圳市");
        waitFor(() -> counties.getAdapter() != null);
        assertEquals("深圳市", shown(picker, R.id.tv_3));
        assertEquals(List.of("罗湖区", "福田区", "南山区", "宝安区", "龙华区"), items(counties));

        // another province starts again from its cities
        choose(provinces, "浙江省");
        // These checks come before any wait, so the county list and its caption must be cleared by
        // the province click itself.
        assertNull(counties.getAdapter());
        assertNull(shown(picker, R.id.tv_3));
        waitFor(() -> items(cities).contains("杭州市"));
        choose(cities, "杭州市");
        waitFor(() -> items(counties).contains("西湖区"));
        choose(counties, "西湖区");
        assertEquals("西湖区", shown(picker, R.id.tv_4));
        assertTrue(picker.isFinishing());
        assertEquals("浙江省杭州市西湖区", text(set, R.id.tv_address));
        assertEquals("广东省深圳市福田区", text(set, R.id.tv_address2));
        assertFalse(set.isFinishing());
        // the city on the Main tabs stays as it was
        assertEquals(city, homeCity.getText().toString());
    }
}
