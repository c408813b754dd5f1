/*
 * Shows the live room's products in a full-width bottom dialog: teachers and assistants get
 * on-sale and not-on-sale tabs, a switch that shows or hides the shop, and a sort screen, while
 * students get a plain list with a total count. setLiveRoom must be called before the view is
 * created, because onViewCreated reads the room at once to build the adapter, set up the views for
 * the user's role and fill the first list. subscribe() then keeps the list, counts and switch in
 * step with the room's live show view model until onDestroyView disposes it. Every list change
 * goes through updateProductList, which also asks for the next page when the list cannot scroll.
 */
package com.baijiayun.liveshow.ui.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.base.LiveShowRouterViewModel;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ShopFragment extends BaseDialogFragment {
    private ProductAdapter productAdapter;

    /**
     * Must be set through setLiveRoom before onViewCreated runs; it is dereferenced there and in
     * every listener without a null check.
     */
    private LiveRoom liveRoom;

    private TabLayout tabLayout;
    private ImageView ivEmptyIcon;
    private TextView tvEmptyDesc;
    private Button btEmptyRefresh;
    private Switch swShowShop;
    private RecyclerView recyclerView;
    private TextView tvShowShop;
    private TextView tvStuCount;
    private TextView tvSort;
    private AppCompatImageView ivSort;
    private AppCompatImageView ivSearch;

    /**
     * Overlay host for the search and sort child fragments; it is shown when one of them opens and
     * hidden again in onBackToShop.
     */
    private FrameLayout flContainer;

    private CompositeDisposable disposables;
    /**
     * Timestamp in milliseconds shared by the touch listener and the scroll listener, so together
     * they ask for at most one page per second. It starts at 0, so the first request always
     * passes.
     */
    private long lastReqNextPageTime = 0;
    /**
     * The dy of the latest scroll event. -1 means there is nothing to replay.
     */
    private int lastScrollDy = -1;

    /**
     * Activity-scoped, so it is the same instance the container fragment uses; onDestroyView
     * signals the close through it.
     */
    private LiveShowRouterViewModel routerViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.bjy_show_fragment_shop;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Taken in onAttach so that it already exists when onDestroyView uses it.
        routerViewModel = new ViewModelProvider(getActivity()).get(LiveShowRouterViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentBackgroundColor(0);
        view.findViewById(R.id.live_show_product_close_bg).setOnClickListener(v -> dismissAllowingStateLoss());

        // The adapter is built with the room set earlier. The search and sort fragments get this
        // same callback object through getCallback(), so their back and buy actions land here.
        productAdapter = new ProductAdapter(contextReference, liveRoom, false, new ProductAdapter.ProductCallback() {
            @Override
            public void onBackToShop(Fragment fragment) {
                // Removes whichever search or sort fragment is open, then hides the overlay so the
                // list shows again.
                getChildFragmentManager().beginTransaction()
                                         .remove(fragment)
                                         .commitAllowingStateLoss();
                flContainer.setVisibility(View.GONE);
            }

            @Override
            public void onOpenBrowserToBuy(LPLiveProductModel product) {

                // A globally registered shop callback takes over. Without one, the product's buy
                // URL is opened, and a null product is ignored.
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenBrowserToBuy(contextReference, product);
                } else if (product != null) {
                    UtilsKt.startActivityByUrl(getContext(), product.getBuyUrl());
                }
            }

            @Override
            public void onOpenProductDetail(LPLiveProductModel product) {
                // Without a registered callback, a detail request falls back to the buy URL too,
                // just like a purchase.
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenProductDetail(contextReference, product);
                } else if (product != null) {
                    UtilsKt.startActivityByUrl(getContext(), product.getBuyUrl());
                }
            }

            @Override
            public void onExplainProduct(LPLiveProductModel product) {
                // Explaining a product and changing its shelf state (next method) are only passed
                // on to a registered callback; without one they do nothing here.
                if (CallbackManager.getInstance().getShopProductCallback() != null)
                    CallbackManager.getInstance().getShopProductCallback()
                                   .onExplainProduct(contextReference, product);
            }

            @Override
            public void onProductShelfStateChanged(LPLiveProductModel product, boolean onShelf) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback()
                                   .onProductShelfStateChanged(contextReference, product, onShelf);
                }
            }
        });

        flContainer = view.findViewById(R.id.fragment_replace_container);
        tvStuCount = view.findViewById(R.id.tv_stu_count);
        tabLayout = view.findViewById(R.id.tl_shop);
        ivEmptyIcon = view.findViewById(R.id.live_show_product_empty_icon);
        tvEmptyDesc = view.findViewById(R.id.live_show_product_empty_desc);
        btEmptyRefresh = view.findViewById(R.id.live_show_product_empty_refresh);

        swShowShop = view.findViewById(R.id.show_shop_sw);
        tvShowShop = view.findViewById(R.id.show_shop_tv);
        ivSort = view.findViewById(R.id.iv_sort);
        tvSort = view.findViewById(R.id.tv_sort);
        ivSearch = view.findViewById(R.id.iv_search);

        // Each click replaces the overlay content with a new SearchFragment, so an open sort
        // screen is swapped out rather than stacked.
        ivSearch.setOnClickListener(v -> {
            flContainer.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction()
                                     .replace(flContainer.getId(), new SearchFragment(productAdapter.getCallback()))
                                     .commitAllowingStateLoss();
        });

        // The role decides which controls exist; the student branch hides the tabs, the switch and
        // the sort controls.
        if (liveRoom.isTeacherOrAssistant()) {
            tabLayout.setVisibility(View.VISIBLE);
            setTvTeaCount();
            // The listener is added before tab 0 is selected, so the on-sale list is what the tabs
            // start from.
            tabLayout.addOnTabSelectedListener(listener);
            tabLayout.selectTab(tabLayout.getTabAt(0));

            tvStuCount.setVisibility(View.GONE);

            swShowShop.setVisibility(View.VISIBLE);
            // Disabling saved state stops a restored checked value from firing the listener; the
            // real state comes from the view model at the setChecked call below.
            swShowShop.setSaveEnabled(false);
            swShowShop.setShowText(false);
            swShowShop.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    tvShowShop.setText(getString(R.string.live_show_show_shop));
                    tvShowShop.setTextColor(ContextCompat.getColor(getContext(), R.color.live_white));

                } else {
                    tvShowShop.setText(getString(R.string.live_show_hide_shop));
                    tvShowShop.setTextColor(ContextCompat.getColor(getContext(), R.color.base_assistant_text_color));
                }
                // This guard breaks the loop with the visibility subscription, which calls
                // setChecked when the view model changes. Example: the server hides the shop,
                // setChecked(false) runs, this listener sees isProductVisible() already false and
                // writes nothing back.
                if (liveRoom.getLiveShowVM().isProductVisible() != isChecked)
                    liveRoom.getLiveShowVM().setProductVisible(isChecked);
            });
            swShowShop.setChecked(liveRoom.getLiveShowVM().isProductVisible());
            tvShowShop.setVisibility(View.VISIBLE);
            ivSort.setVisibility(View.VISIBLE);
            tvSort.setVisibility(View.VISIBLE);

            ivSort.setOnClickListener(v -> {
                flContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction()
                                         .replace(flContainer.getId(),
                                                 new SortFragment(productAdapter.getCallback()))
                                         .commitAllowingStateLoss();
            });

        } else {
            tabLayout.setVisibility(View.GONE);
            tvStuCount.setVisibility(View.VISIBLE);

            swShowShop.setVisibility(View.GONE);
            tvShowShop.setVisibility(View.GONE);
            ivSort.setVisibility(View.GONE);
            tvSort.setVisibility(View.GONE);
        }


        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        recyclerView.setAdapter(productAdapter);
        // Any positive direction asks whether the list can scroll further down. A touch at the
        // bottom requests a page: with a request at t=5000 ms, a touch at 5600 is skipped and one
        // at 6200 sends another. The event is still passed on to the view.
        recyclerView.setOnTouchListener((v, event) -> {
            boolean isScrollBottom = !recyclerView.canScrollVertically(2);
            if (isScrollBottom && System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                liveRoom.getLiveShowVM().requestNextPage();
                lastReqNextPageTime = System.currentTimeMillis();
            }
            return v.onTouchEvent(event);
        });

        // When the view is rebuilt on the same fragment instance, the last scroll delta is
        // replayed once and then reset to -1 so it is not applied twice.
        if (lastScrollDy != -1) {
            recyclerView.scrollBy(0, lastScrollDy);
            lastScrollDy = -1;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the latest scroll moved toward the end, so a page is requested only
            // when the user reached the bottom by scrolling down.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager == null)
                    return;
                // 停止滚动且已滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1)
                        && isSlidingToLast) {
                    if (System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                        // 加载更多功能的代码
                        liveRoom.getLiveShowVM().requestNextPage();
                        lastReqNextPageTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy大于0表示正在向上滚动，dy小于等于0表示停止或向下滚动
                isSlidingToLast = dy > 0;
                lastScrollDy = dy;
            }
        });
        // First fill before any subscription fires: on-sale products for staff, all sell products
        // for students, each with the explained product on top.
        if (liveRoom.isTeacherOrAssistant()) {
            // 显示老师或助教的上架商品列表
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            setTvTeaCount();
        } else {
            // 显示学生端的商品列表
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getSellProductsAll()));
            setTvStuCount(liveRoom.getLiveShowVM().getProductCount());
        }

        // With a custom product name configured, the empty-state text uses it in place of the
        // layout default.
        if (!TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
            tvEmptyDesc.setText("暂无" + liveRoom.getPartnerConfig().productCustomRename);
        }

        subscribe();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The soft keyboard, for example from the search screen, neither resizes nor pans this
        // dialog window.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    private void subscribe() {
        // A new set is made on every view creation and disposed in onDestroyView, so subscriptions
        // never outlive the view.
        disposables = new CompositeDisposable();

        // throttleFirst lets one refresh through per second and drops the taps in between.
        disposables.add(RxUtils.clicks(btEmptyRefresh).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(click -> {
            liveRoom.getLiveShowVM().refreshProductList();
        }));
        disposables.add(liveRoom.getLiveShowVM()
                                .getObservableOfSellProducts()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(list -> {
                                    // For staff the emitted list is not used; the list is rebuilt
                                    // from the view model for the selected tab, and the tab counts
                                    // are refreshed.
                                    if (liveRoom.isTeacherOrAssistant()) {
                                        updateProductList(tabLayout.getSelectedTabPosition() == 0
                                                ? generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale())
                                                : liveRoom.getLiveShowVM().getProductsNotSale());
                                        setTvTeaCount();
                                    } else {
                                        updateProductList(generateTopExplainModelList(list));
                                    }
                                }));
        disposables.add(liveRoom.getLiveShowVM()
                                .getObservableOfProductCount()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(count -> {
                                    if (liveRoom.isTeacherOrAssistant()) {
                                        setTvTeaCount();
                                    } else {
                                        setTvStuCount(count);
                                    }
                                }));

        // Staff only see the switch follow the server state. Students lose the whole dialog once
        // the shop is hidden.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductVisible().observeOn(AndroidSchedulers.mainThread()).subscribe(visible -> {
            if (liveRoom.isTeacherOrAssistant()) {
                swShowShop.setChecked(visible);
            } else {
                if (!visible)
                    dismissAllowingStateLoss();
            }
        }));

        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductExplain()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(product -> {
                                    // Rebuilds only while the on-sale list is showing, so the
                                    // not-on-sale tab is left as it is; students get all sell
                                    // products.
                                    if (tabLayout.getSelectedTabPosition() == 0 || !liveRoom.isTeacherOrAssistant()) {
                                        // 讲课中商品，第一个 置顶显示
                                        updateProductList(generateTopExplainModelList(liveRoom.isTeacherOrAssistant()
                                                                                              ? liveRoom.getLiveShowVM().getProductsOnSale()
                                                                                              : liveRoom.getLiveShowVM().getSellProductsAll()));
                                    }
                                }));
    }

    /**
     * Tab 0 shows on-sale products with the explained one on top; any other tab shows the
     * not-on-sale list as it is. Reselect and unselect events are ignored.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            } else {
                updateProductList(liveRoom.getLiveShowVM().getProductsNotSale());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * The list must not be null, because its size is read. An empty list hides the recycler view
     * and shows the icon, text and refresh button instead.
     */
    private void updateProductList(List<LPLiveProductModel> models) {
        productAdapter.setData(models);

        boolean isEmptyList = models.size() == 0;
        ivEmptyIcon.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
        tvEmptyDesc.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
        btEmptyRefresh.setVisibility(isEmptyList ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmptyList ? View.GONE : View.VISIBLE);
        // 列表无法滑动时无法触发加载更多，此处直接请求下一页
        recyclerView.post(() -> {
            if (!recyclerView.canScrollVertically(2)) {
                liveRoom.getLiveShowVM().requestNextPage();
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState, @Nullable Bundle extraData) {
        // The dialog has no title bar; the layout supplies its own header.
        hideTitleBar();
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams attributes) {
        if (getContext() == null)
            return;
        // The window spans the screen height minus the status bar, for example 2400 - 80 = 2320
        // pixels. The context must be an Activity for this cast.
        attributes.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.END | Gravity.BOTTOM;
        attributes.windowAnimations = R.style.BJYShowLiveBaseSendMsgDialogAnim;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }


    /**
     * Expects the layout to define at least two tabs and returns silently otherwise. The labels
     * are format strings filled with the current on-sale and not-on-sale sizes.
     */
    private void setTvTeaCount() {
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        if (tab1 == null || tab2 == null) {
            return;
        }
        tab1.setText(getString(R.string.bjy_show_on_sale, liveRoom.getLiveShowVM().getProductsOnSale().size()));
        tab2.setText(getString(R.string.bjy_show_no_shelf, liveRoom.getLiveShowVM().getProductsNotSale().size()));

    }

    /**
     * Example: count 12 with no custom name gives "共12件商品"; with a custom name it replaces "商品"
     * after the count.
     */
    private void setTvStuCount(int count) {
        if (tvStuCount == null)
            return;
        if (TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename))
            tvStuCount.setText("共" + count + "件商品");
        else
            tvStuCount.setText("共" + count + "件" + liveRoom.getPartnerConfig().productCustomRename);

    }

    // 获取讲课中的商品
    private List<LPLiveProductModel> generateTopExplainModelList(List<LPLiveProductModel> realList) {
        // An empty explain-product id means nothing is being explained, and the caller's list is
        // returned as it is, not copied.
        if (TextUtils.isEmpty(liveRoom.getLiveShowVM().getExplainProduct().getId())) {
            return realList;
        }

        // This changes the view model's own explain model, not a copy, so it stays marked as on
        // shelf wherever else it is used.
        LPLiveProductModel explainLiveProduct = liveRoom.getLiveShowVM().getExplainProduct();
        explainLiveProduct.setOnShelf(true); // 讲解中的商品按上架状态展示
        ArrayList<LPLiveProductModel> result = new ArrayList<>();
        result.add(explainLiveProduct);
        // Copies are matched by id. Example: list [A, B, C] with B being explained gives [B, A,
        // C]; if D is explained and absent, the result is [D, A, B, C].
        for (LPLiveProductModel model : realList) {            // 比对id
            if (Objects.equals(model.getId(), explainLiveProduct.getId())) {
                continue;
            }
            result.add(model);
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 移除监听
        tabLayout.removeOnTabSelectedListener(listener);
        // Tells the router that the shop was closed, whether by the close area, by the shop being
        // hidden or by the dialog being destroyed.
        routerViewModel.getActionCloseShopFragment().setValue(true);
        RxUtils.dispose(disposables);
    }

}
