/*
 * Robolectric tests of the shop. Before each test, a one-room rooms file is written, copied from
 * the example room under a new id and entry codes; the stub.rooms system property points at it,
 * and RxJava's computation scheduler is routed to a TestScheduler. Timed UI on that scheduler,
 * such as the explain card's countdown, then moves only when the test advances the clock. Tests
 * open the shop dialog as teacher or student, drive its tabs, lists, search, sort, shelf and
 * visibility controls, and check both the views and LiveServer's products. After each test the
 * property is cleared, the file deleted and RxJava's plugins reset.
 */
package com.baijiayun.liveshow.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.liveshow.ui.SellRoomEntry;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentShopBinding;
import com.baijiayun.liveuibase.listeners.CallbackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.LiveServer;
import standin.Rooms;
import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ShopTest {
    /**
     * A static counter, so each test gets its own id: the first is 90000001, the next 90000002.
     */
    private static int rooms;
    private String room;
    private File file;
    /**
     * Installed as the computation scheduler in freshRoom. Delays and intervals scheduled there
     * run only on advanceTimeBy or triggerActions.
     */
    private final TestScheduler clock = new TestScheduler();

    @Rule
    public final OpenActivities activities = new OpenActivities();

    /** A room of its own for each test: the example room under a new id and codes. */
    @Before
    public void freshRoom() throws Exception {
        JSONObject example = Rooms.find("22120100");
        room = String.valueOf(90000000 + ++rooms);
        example.put("roomId", room);
        // For room 90000001 this maps stu90000001 to student and tea90000001 to teacher, which is
        // how enter("stu") and enter("tea") reach this room.
        example.put("codes", new JSONObject().fluentPut("stu" + room, "student").fluentPut("tea" + room, "teacher"));
        writeRooms(example);
        // Every request for the computation scheduler gets the same TestScheduler.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    /**
     * Writes {"rooms":[example]} as UTF-8 to a new temp file and points stub.rooms at it. The file
     * field then refers to the new file, so a caller writing again deletes the old one first.
     */
    private void writeRooms(JSONObject example) throws Exception {
        file = File.createTempFile("rooms", ".json");
        Files.write(file.toPath(), new JSONObject().fluentPut("rooms", new JSONArray().fluentAdd(example)).toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.rooms", file.getPath());
    }

    @After
    public void clear() {
        // Undoes freshRoom's global changes; RxJavaPlugins.reset also drops any error handler a
        // test installed.
        System.clearProperty("stub.rooms");
        file.delete();
        RxJavaPlugins.reset();
    }

    /**
     * Runs everything queued on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * role is a prefix such as "stu" or "tea", joined to the room id to form one of the codes
     * freshRoom wrote.
     */
    private LiveShowActivity enter(String role) {
        LiveShowActivity activity = SellRoomEntry.enter(activities, role + room, "Ann").get();
        idle();
        return activity;
    }

    /** The shop dialog's view, opened from the shop menu. */
    private static View openShop(LiveShowActivity activity) {
        activity.findViewById(R.id.shop_menu_iv).performClick();
        idle();
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.shopContainer);
        // The shop fragment is not in shopContainer directly: it is a child, found by tag in that
        // fragment's child manager.
        View shop = container.getChildFragmentManager().findFragmentByTag("ShopFragment").requireView();
        // The dialog's layout sits in the base dialog's content frame, under its title bar.
        return ((ViewGroup) ((ViewGroup) shop).getChildAt(1)).getChildAt(0);
    }

    /**
     * Idles first so pending adapter updates are bound, then reads the name of each attached row.
     * Rows the list has not attached are not counted, so results depend on the list's height under
     * the test's screen qualifiers.
     */
    private static List<String> names(RecyclerView list) {
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.live_show_product_name));
        }
        return names;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * position is a child index, which equals the adapter position only while the list's first row
     * is attached at index 0.
     */
    private static View row(RecyclerView list, int position) {
        idle();
        return list.getChildAt(position);
    }

    @Test
    public void staffSeeBothTabsWithCountsTheExplainedProductFirstAndPinExplainAndChangeTheShelf() {
        // The server marks p-5 as explained before the teacher enters, so the on-sale list opens
        // with Pu'er first.
        LiveServer.explainProduct(room, "p-5");
        View shop = openShop(enter("tea"));
        BjyShowFragmentShopBinding binding = BjyShowFragmentShopBinding.bind(shop);
        assertEquals("On sale (4)", binding.tlShop.getTabAt(0).getText().toString());
        assertEquals("Off shelf (2)", binding.tlShop.getTabAt(1).getText().toString());
        assertEquals(List.of("Pu'er tea cake 357g", "Longjing green tea 250g", "Tieguanyin oolong 200g", "Celadon tea cup"), names(binding.recyclerView));
        // Pressing order on the fourth row moves Celadon tea cup to second place, behind the
        // explained product, which stays first.
        row(binding.recyclerView, 3).findViewById(R.id.live_show_product_order).performClick();
        idle();
        assertEquals(List.of("Pu'er tea cake 357g", "Celadon tea cup", "Longjing green tea 250g", "Tieguanyin oolong 200g"), names(binding.recyclerView));
        // Explaining Longjing, now at index 2, moves it to the top and sends the previously
        // explained Pu'er to the end.
        row(binding.recyclerView, 2).findViewById(R.id.live_show_product_explain).performClick();
        idle();
        assertEquals(List.of("Longjing green tea 250g", "Celadon tea cup", "Tieguanyin oolong 200g", "Pu'er tea cake 357g"), names(binding.recyclerView));

        binding.tlShop.selectTab(binding.tlShop.getTabAt(1));
        assertEquals(List.of("Bamboo tea tray", "Travel tea set"), names(binding.recyclerView));
        // Each click puts the row at index 0 on sale and removes it from this tab, so two clicks
        // empty the tab. The on-sale count goes from 4 to 6, and the refresh placeholder replaces
        // the list.
        for (int i = 0; i < 2; i++) {
            row(binding.recyclerView, 0).findViewById(R.id.live_show_product_change_shelf_state_or_top).performClick();
            idle();
        }
        assertEquals("On sale (6)", binding.tlShop.getTabAt(0).getText().toString());
        assertEquals(View.GONE, binding.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, binding.liveShowProductEmptyRefresh.getVisibility());
    }

    @Test
    public void aStudentsBuyOpensTheProductsAddressOrGoesToTheHostsCallback() {
        LiveShowActivity activity = enter("stu");
        RecyclerView list = openShop(activity).findViewById(R.id.recyclerView);
        assertEquals("共4件商品", text(list.getRootView(), R.id.tv_stu_count));
        // With no host callback set, buy starts an ACTION_VIEW intent for the product's address.
        row(list, 0).findViewById(R.id.live_show_product_buy).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/p-1", view.getDataString());

        List<String> calls = new ArrayList<>();
        // Once a callback is registered on the shared CallbackManager, buy and detail pass the
        // product to it instead of starting an activity. The finally block unregisters it so later
        // tests get the default behaviour.
        CallbackManager.getInstance().setShopProductCallback(new CallbackManager.ShopProductCallback() {
            public void onOpenBrowserToBuy(Context context, LPLiveProductModel product) {
                calls.add("buy " + product.getId());
            }

            public void onOpenProductDetail(Context context, LPLiveProductModel product) {
                calls.add("detail " + product.getId());
            }

            public void onExplainProduct(Context context, LPLiveProductModel product) {
            }

            public void onProductShelfStateChanged(Context context, LPLiveProductModel product, boolean onShelf) {
            }
        });
        try {
            row(list, 1).findViewById(R.id.live_show_product_buy).performClick();
            row(list, 1).findViewById(R.id.live_show_product_check_detail_or_down).performClick();
        } finally {
            CallbackManager.getInstance().setShopProductCallback(null);
        }
        assertEquals(List.of("buy p-2", "detail p-2"), calls);
        // getNextStartedActivity takes intents off the queue, so null means neither click after
        // the callback was set started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSearchFindsByNameShowsTheEmptyStateForNoMatchAndRunsAgainWhenProductsChange() {
        View shop = openShop(enter("stu"));
        shop.findViewById(R.id.iv_search).performClick();
        idle();
        EditText keyword = shop.findViewById(R.id.et_search_content);
        RecyclerView results = shop.findViewById(R.id.recycler_search_result);
        // Matching ignores case. Only on-sale products match, so the off-shelf tea products are
        // missing until one of them, p-6, is put on the shelf; the search then runs again and
        // gives 4 results.
        keyword.setText("TEA");
        shop.findViewById(R.id.iv_start_search).performClick();
        idle();
        assertEquals("3 results", text(shop, R.id.tv_search_result_count));
        assertEquals(List.of("Longjing green tea 250g", "Celadon tea cup", "Pu'er tea cake 357g"), names(results));
        assertEquals(View.GONE, shop.findViewById(R.id.tv_search_empty_desc).getVisibility());

        LiveServer.productShelf(room, "p-6", true);
        idle();
        assertEquals("4 results", text(shop, R.id.tv_search_result_count));

        keyword.setText("coffee");
        // The test clock moves one second before the second search is made.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shop.findViewById(R.id.iv_start_search).performClick();
        idle();
        assertEquals("0 results", text(shop, R.id.tv_search_result_count));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_search_empty_desc).getVisibility());
        assertEquals(0, names(results).size());
    }

    @Test
    public void sortingAndSavingReordersTheRoomsProducts() {
        LiveShowActivity activity = enter("tea");
        View shop = openShop(activity);
        shop.findViewById(R.id.iv_sort).performClick();
        idle();
        RecyclerView rows = shop.findViewById(R.id.recycler_sort_result);
        // In the sort list the first row's up control is disabled.
        assertFalse(row(rows, 0).findViewById(R.id.live_show_product_change_shelf_state_or_top).isEnabled());
        // Moving row 0 down and row 3 up changes only the sort list; the room keeps its order
        // until save.
        row(rows, 0).findViewById(R.id.live_show_product_check_detail_or_down).performClick();
        row(rows, 3).findViewById(R.id.live_show_product_change_shelf_state_or_top).performClick();
        assertEquals(List.of("Tieguanyin oolong 200g", "Longjing green tea 250g", "Pu'er tea cake 357g", "Celadon tea cup"), names(rows));

        shop.findViewById(R.id.iv_sort_save).performClick();
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shop.findViewById(R.id.fragment_replace_container).getVisibility());
        List<String> ids = new ArrayList<>();
        for (LPLiveProductModel product : LiveServer.products(room)) {
            ids.add(product.getId());
        }
        // Saving writes the new on-sale order to the room, with the off-shelf p-4 and p-6 kept
        // after it, and the main list then starts with Tieguanyin.
        assertEquals(List.of("p-2", "p-1", "p-5", "p-3", "p-4", "p-6"), ids);
        assertEquals("Tieguanyin oolong 200g", names(shop.findViewById(R.id.recyclerView)).get(0));
    }

    @Test
    public void anExplainedProductShowsTheLargeCardThenTheSmallOneAndHidesWhenTakenOffTheShelf() {
        LiveShowActivity activity = enter("stu");
        View card = activity.findViewById(R.id.shop_explain_product_container);
        assertEquals(View.GONE, card.getVisibility());
        LiveServer.explainProduct(room, "p-3");
        idle();
        // The explain push is handled on the main looper. triggerActions then runs computation
        // work due at the current test time without advancing it, and the second idle delivers the
        // results to the views.
        clock.triggerActions();
        idle();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Celadon tea cup", text(card, R.id.shop_explain_product_name));
        assertEquals("免费", text(card, R.id.shop_explain_product_real_price));
        assertEquals("¥58.00", text(card, R.id.shop_explain_product_price));
        // The countdown shows 15 seconds. Advancing the TestScheduler 15 s ends it, hiding the
        // large card's close area and showing the small card's close button.
        assertEquals("15s后 关闭", text(activity.getWindow().getDecorView(), R.id.shop_explain_time));

        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.shop_explain_close_container).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.shop_explain_close_small).getVisibility());
        // Clicking the small card opens the product's address, as buy does.
        card.performClick();
        assertEquals("https://shop.example/p-3", shadowOf(activity).getNextStartedActivity().getDataString());

        // Taking the explained product off the shelf hides the card.
        LiveServer.productShelf(room, "p-3", false);
        idle();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void aRemovedExplainCardNoLongerAnswersTheRoomsEntry() {
        List<Throwable> errors = new ArrayList<>();
        // The handler is set before entering, so errors from any point in the room's life are
        // collected.
        RxJavaPlugins.setErrorHandler(errors::add);
        LiveShowActivity activity = enter("stu");
        LiveServer.explainProduct(room, "p-3");
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The card's fragment is removed before the router's navigate-to-main value is set, which
        // must not raise any RxJava error.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.productExplainContainer)).commitNow();
        activity.getLiveShowRouterViewModel().getActionNavigateToMain().setValue(true);
        idle();
        assertEquals(List.of(), errors);
    }

    @Test
    public void theVisibilitySwitchHidesTheShopFromStudents() {
        LiveShowActivity student = enter("stu");
        openShop(student);
        // A student and a teacher activity are open in the same room at once, so the teacher's
        // switch can be checked from the student's side.
        View shop = openShop(enter("tea"));
        Switch visible = shop.findViewById(R.id.show_shop_sw);
        assertTrue(visible.isChecked());
        visible.performClick();
        idle();
        assertEquals("Shop hidden", text(shop, R.id.show_shop_tv));
        // Hiding the shop removes the student's shop button and the open shop fragment; showing it
        // again restores the button.
        assertEquals(View.GONE, student.findViewById(R.id.shop_menu_iv).getVisibility());
        assertNull(student.getSupportFragmentManager().findFragmentById(R.id.shopContainer));
        visible.performClick();
        idle();
        assertEquals(View.VISIBLE, student.findViewById(R.id.shop_menu_iv).getVisibility());
    }

    @Test
    public void touchesAtTheBottomOfTheListAskForTheNextPageAtMostOncePerSecond() throws Exception {
        JSONArray products = new JSONArray();
        for (int i = 1; i <= 35; i++) {
            // 35 on-shelf products replace the example's list; the room file is rewritten under
            // the same id before anyone enters.
            products.add(new JSONObject().fluentPut("id", "g-" + i).fluentPut("name", "Gift box " + i).fluentPut("onShelf", true));
        }
        JSONObject example = Rooms.find(room).fluentPut("products", products);
        file.delete();
        writeRooms(example);
        RecyclerView list = openShop(enter("stu")).findViewById(R.id.recyclerView);
        // Pages hold 10 items. Two quick touches at the bottom load only one more page (20 items),
        // and a single touch more than a second later loads the third (30).
        assertEquals(10, list.getAdapter().getItemCount());
        touchAtTheBottom(list, 2);
        assertEquals(20, list.getAdapter().getItemCount());
        // This is a real sleep: the TestScheduler is not advanced, so the second that matters here
        // passes on the wall clock.
        Thread.sleep(1001);
        touchAtTheBottom(list, 1);
        assertEquals(30, list.getAdapter().getItemCount());
    }

    /**
     * Scrolls to the last loaded item, then sends only ACTION_DOWN events, with no up events. Each
     * down is one touch at the bottom of the list.
     */
    private static void touchAtTheBottom(RecyclerView list, int touches) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        for (int i = 0; i < touches; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        }
        idle();
    }
}
