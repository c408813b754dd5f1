/*
 * Exercises the sell room's reward features: cash rewards paid from a balance that LiveServer
 * keeps, the checks that stop a reward, recharge by WeChat pay, phone binding, and the queue that
 * plays pushed gifts. Each test enters room ROOM with join code "stu001". Most tests compare the
 * panel's balance text with the balance the server reports, so a send is checked on both sides.
 * The OpenActivities rule holds the activities a test opens. idleFor advances the main looper so
 * that clicks and pushes take effect before the assertions read views.
 */
package com.baijiayun.liveshow.ui;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel;
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.CustomCashDialog;
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.PhoneBindDialog;
import com.baijiayun.liveshow.ui.toolbox.reward.dialog.RechargeDialogFragment;
import com.baijiayun.liveshow.ui.toolbox.reward.fragment.CashFragment;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.LiveServer;
import testsupport.OpenActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.OpenActivities.idleFor;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    /**
     * LiveServer calls are keyed by this room number. The tests rely on join code "stu001"
     * entering this same room, because gifts pushed to it must reach the entered activity.
     */
    private static final String ROOM = "22120100";
    /**
     * Used both to bind through the server and as the phone the router is expected to store after
     * a dialog binding.
     */
    private static final String PHONE = "13800000001";

    @Rule
    public final OpenActivities activities = new OpenActivities();

    /**
     * Builds and starts the room activity, then idles 100 ms so the startup work it posted to the
     * looper has run before a test reads its views.
     */
    private LiveShowActivity enter() {
        LiveShowActivity activity = SellRoomEntry.enter(activities, "stu001", "Ann").get();
        idleFor(100);
        return activity;
    }

    /** Enters with a phone bound through the server, and opens the reward panel. */
    private LiveShowActivity enterBound() {
        // The token comes straight from LiveServer.bindPhone and is stored with saveRewardConfig,
        // so no PhoneBindDialog takes part. Opening the gift menu then shows CashFragment instead
        // of the bind dialog.
        LiveShowActivity activity = enter();
        String token = LiveServer.bindPhone(ROOM, PHONE, "2468");
        activity.getLiveShowRouterViewModel().saveRewardConfig(token, PHONE);
        openPanel(activity);
        return activity;
    }

    private static void openPanel(LiveShowActivity activity) {
        activity.findViewById(R.id.gift_menu_iv).performClick();
        idleFor(100);
    }

    private static String balance(LiveShowActivity activity, int cents) {
        // Expected balance text from a balance in cents. The division is by 100f, so 666 cents
        // gives 6.66 rather than 6, and the string resource applies its own format to that float.
        return activity.getString(R.string.bjy_show_reward_balance_bind, cents / 100f);
    }

    private static int balance() {
        // Binds the same phone again to get a token and reads the server's balance in cents. Tests
        // call it before entering, so they have a starting value to subtract from.
        return LiveServer.balance(ROOM, LiveServer.bindPhone(ROOM, PHONE, "2468"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The amount's cell of the grid, which the tap selects, showing its send button. */
    private static View pick(LiveShowActivity activity, String amount) {
        // Only cells attached to the RecyclerView are searched, so an amount scrolled out of view
        // is not found and fails with "no amount …". The tapped cell is returned because the
        // caller then clicks its send button.
        RecyclerView grid = activity.findViewById(R.id.cash_recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.tvCashPrice).equals(amount)) {
                grid.getChildAt(i).performClick();
                idleFor(100);
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no amount " + amount);
    }

    private static Fragment panel(LiveShowActivity activity) {
        // The toolbox window layer holds the reward panel, so null here means no panel is open.
        return activity.getSupportFragmentManager().findFragmentById(R.id.live_show_toolbox_window_layer);
    }

    @Test
    public void aCashRewardFromTheRoomsAmountsIsSentFromTheBalance() {
        int before = balance();
        LiveShowActivity activity = enterBound();
        assertTrue(panel(activity) instanceof CashFragment);
        assertEquals(balance(activity, before), ((TextView) activity.findViewById(R.id.tv_reward_balance)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.cash_recyclerView);
        // The room offers six amounts, laid out from ¥1.00 in the first cell to ¥66.00 in the
        // last.
        assertEquals(6, grid.getChildCount());
        assertEquals("¥1.00", text(grid.getChildAt(0), R.id.tvCashPrice));
        assertEquals("¥66.00", text(grid.getChildAt(5), R.id.tvCashPrice));

        // ¥6.66 is 666 cents. A balance of 10000 would drop to 9334, and the panel would then show
        // 93.34.
        pick(activity, "¥6.66").findViewById(R.id.tvCashSend).performClick();
        idleFor(100);
        assertEquals(before - 666, balance());
        assertEquals(balance(activity, before - 666), ((TextView) activity.findViewById(R.id.tv_reward_balance)).getText().toString());
        assertEquals(activity.getString(R.string.bjy_show_reward_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRewardBelowTheMinimumAboveTheBalanceOrWithoutABoundPhoneIsNotSent() {
        int before = balance();
        LiveShowActivity activity = enterBound();
        RecyclerView grid = activity.findViewById(R.id.cash_recyclerView);
        // Scrolls one full width so the later cells ("自定义" and ¥99.00) are attached and pick can
        // find them.
        grid.scrollBy(grid.getWidth(), 0);
        idleFor(100);
        pick(activity, "自定义");
        Dialog custom = ShadowDialog.getLatestDialog();
        assertTrue(custom instanceof CustomCashDialog);
        EditText input = custom.findViewById(R.id.input_cash_iv);
        input.setText("0.5");
        input.append("5");
        input.append("5");
        // After the two appends the field holds "0.55", so confirm is tried with that two-decimal
        // amount.
        assertEquals("0.55", input.getText().toString());
        custom.findViewById(R.id.confirm_bt).performClick();
        // 0.55 is below the 1.0 minimum, so confirm only raises the minimum toast and the custom
        // dialog stays open.
        assertEquals("输入金额最低为1.0元", ShadowToast.getTextOfLatestToast());
        assertTrue(custom.isShowing());
        custom.dismiss();

        // ¥99.00 is 9900 cents, which the test expects to exceed the balance. Instead of paying,
        // sending closes the panel and opens RechargeDialogFragment, and the server balance stays
        // unchanged.
        pick(activity, "¥99.00").findViewById(R.id.tvCashSend).performClick();
        idleFor(100);
        assertNull(panel(activity));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RechargeDialogFragment));
        assertEquals(before, balance());

        // A second entry saves a token the server did not issue. The panel then shows the unbound
        // text, and a send opens PhoneBindDialog instead of paying.
        activity = enter();
        activity.getLiveShowRouterViewModel().saveRewardConfig("stale", PHONE);
        openPanel(activity);
        assertEquals(activity.getString(R.string.bjy_show_reward_unbound), ((TextView) activity.findViewById(R.id.tv_reward_balance)).getText().toString());
        pick(activity, "¥1.00").findViewById(R.id.tvCashSend).performClick();
        idleFor(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneBindDialog);
        assertNull(panel(activity));
    }

    @Test
    public void rechargeStartsWeChatPayAndOnlyThePaidOrderRaisesTheBalance() {
        int before = balance();
        LiveShowActivity activity = enterBound();
        // Setting this LiveData to true is enough to open the recharge dialog, without going
        // through the panel.
        activity.getLiveShowRouterViewModel().getShowRechargeFragment().setValue(true);
        idleFor(100);
        DialogFragment recharge = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RechargeDialogFragment).findFirst().get();
        View view = recharge.requireView();
        assertEquals(balance(activity, before), text(view, R.id.tv_all_balance));
        ViewGroup amounts = view.findViewById(R.id.rl_recharge_amount);
        assertEquals(6, amounts.getChildCount());
        // The sixth child of the amount group is the editable custom amount. 0.53 there stands for
        // 53 cents.
        EditText custom = (EditText) amounts.getChildAt(5);
        custom.performClick();
        custom.setText("0.53");
        view.findViewById(R.id.rb_wepay).performClick();
        idleFor(100);
        view.findViewById(R.id.tv_pay_confirm).performClick();
        idleFor(100);

        // Confirming WeChat pay shows the unavailable toast, removes the recharge dialog and
        // brings back CashFragment. The balance is still the one from before the recharge.
        assertEquals(activity.getString(R.string.bjy_show_wepay_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isAdded());
        assertTrue(panel(activity) instanceof CashFragment);
        assertEquals(balance(activity, before), ((TextView) activity.findViewById(R.id.tv_reward_balance)).getText().toString());

        // The balance rises only once the server marks the router's last order code as paid.
        // Reopening the panel re-reads it as before + 53.
        LiveServer.orderPaid(activity.getLiveShowRouterViewModel().getLastOrderCode());
        openPanel(activity);
        assertEquals(balance(activity, before + 53), ((TextView) activity.findViewById(R.id.tv_reward_balance)).getText().toString());
    }

    @Test
    public void bindingAPhoneReopensTheGiftMenuAndAWrongCodeShowsItsToast() {
        LiveShowActivity activity = enter();
        // With no phone bound, the gift menu shows PhoneBindDialog and no panel.
        openPanel(activity);
        assertNull(panel(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhoneBindDialog);
        ((EditText) dialog.findViewById(R.id.phone_bind_phone_et)).setText(PHONE);
        ((EditText) dialog.findViewById(R.id.phone_bind_code_et)).setText("1111");
        dialog.findViewById(R.id.confirm_bt).performClick();
        // Code "1111" is rejected. The failure toast shows and the dialog stays open for another
        // try.
        assertEquals("绑定失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.phone_bind_code_et)).setText("2468");
        // With "2468" the bind succeeds: the dialog closes, the router keeps PHONE, and the gift
        // menu opens CashFragment.
        dialog.findViewById(R.id.confirm_bt).performClick();
        idleFor(100);
        assertFalse(dialog.isShowing());
        LiveShowRouterViewModel router = activity.getLiveShowRouterViewModel();
        assertEquals(PHONE, router.getRewardPhone());
        assertTrue(panel(activity) instanceof CashFragment);
    }

    @Test
    public void aPushedGiftPlaysAndTheNextPlaysAfterIt() {
        LiveShowActivity activity = enter();
        ViewGroup effects = activity.findViewById(R.id.dynamic_gift_effects_container);
        ViewGroup banners = activity.findViewById(R.id.giftView);
        LiveServer.gift(ROOM, "Mei", "rocket");
        LiveServer.gift(ROOM, "Bo", "rose");
        idleFor(100);
        // Both pushed gifts get banners at once, but the effects container plays one gift at a
        // time. The rocket comes first, as an SVGAImageView.
        assertEquals(2, banners.getChildCount());
        assertEquals(1, effects.getChildCount());
        assertTrue(effects.getChildAt(0) instanceof SVGAImageView);
        // By 2400 ms the rocket has ended and the rose plays as a view tagged with its asset path.
        // By a further 3200 ms the container is empty.
        idleFor(2400);
        assertEquals(1, effects.getChildCount());
        assertEquals("gifts/rose.png", effects.getChildAt(0).getTag());
        idleFor(3200);
        assertEquals(0, effects.getChildCount());
    }

    /**
     * The timeout fails the test if eleven gifts, more than the queue holds, block the thread
     * instead of letting the room go on.
     */
    @Test(timeout = 30000)
    public void moreGiftsThanTheQueueHoldsDoNotStopTheRoom() {
        LiveShowActivity activity = enter();
        ViewGroup effects = activity.findViewById(R.id.dynamic_gift_effects_container);
        for (int i = 0; i < 11; i++) {
            LiveServer.gift(ROOM, "Mei", "rose");
        }
        idleFor(100);
        assertEquals("gifts/rose.png", effects.getChildAt(0).getTag());
    }

    @Test
    public void withEffectsOffNoGiftShowsAndTheQueueMovesOn() {
        LiveShowActivity activity = enter();
        ViewGroup effects = activity.findViewById(R.id.dynamic_gift_effects_container);
        ViewGroup banners = activity.findViewById(R.id.giftView);
        // With effects off, pushed gifts add neither effect views nor banners.
        activity.getLiveShowRouterViewModel().setShowSpecialEffects(false);
        LiveServer.gift(ROOM, "Mei", "rocket");
        LiveServer.gift(ROOM, "Bo", "rose");
        idleFor(100);
        assertEquals(0, effects.getChildCount());
        assertEquals(0, banners.getChildCount());

        activity.getLiveShowRouterViewModel().setShowSpecialEffects(true);
        LiveServer.gift(ROOM, "Mei", "rose");
        idleFor(100);
        // Right after effects are turned back on, a new rose is the view on show. So the two gifts
        // sent while effects were off did not stay queued ahead of it.
        assertEquals("gifts/rose.png", effects.getChildAt(0).getTag());
    }
}
