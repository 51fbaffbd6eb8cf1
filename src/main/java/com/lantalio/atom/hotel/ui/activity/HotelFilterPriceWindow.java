/*
 * Full-screen popup filter where the user picks a price range on a two-thumb seek bar and one or
 * more star levels, then hands the choice to a callback. The constructor inflates the layout,
 * binds views through Injector, and fills the seek bar with seven price nodes and the level group
 * with six options. setPrice loads an earlier choice into both controls. The check-change and
 * seek-bar listeners rebuild the summary label from the current state, and confirm reports the
 * seek-bar values plus the checked levels before dismissing. Dismissal goes through an optional
 * listener, which then owns the actual closing through callSuperDismiss.
 */
package com.lantalio.atom.hotel.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.response.HotelListResult;
import com.lantalio.atom.hotel.view.DoubleSeekBar;
import com.lantalio.atom.hotel.view.HotelMultiLevelGroup;
import com.lantalio.atom.hotel.view.SeekBarNode;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店搜索列表页面的筛选浮层，价格
 *
 */
public class HotelFilterPriceWindow extends PopupWindow implements View.OnClickListener, HotelMultiLevelGroup.HotelMultiLevelGroupCheckChangedCallBack, DoubleSeekBar.OnValueChangedListener {

    @From(R.id.atom_hotel_filter_price_layout)
    public RelativeLayout rlRoot;

    /**
     * Maps a price to its seek-bar node index. SparseIntArray.get returns 0 for an unknown key, so
     * an unlisted price in either table lands on node 0.
     */
    public static SparseIntArray minPriceArray = new SparseIntArray();
    public static SparseIntArray maxPriceArray = new SparseIntArray();

    static {
        minPriceArray.append(0, 0);
        minPriceArray.append(150, 1);
        minPriceArray.append(300, 2);
        minPriceArray.append(500, 3);
        minPriceArray.append(800, 4);
        minPriceArray.append(1000, 5);

        maxPriceArray.append(150, 1);
        maxPriceArray.append(300, 2);
        maxPriceArray.append(500, 3);
        maxPriceArray.append(800, 4);
        maxPriceArray.append(1000, 5);
        // A max price of 0 means no upper limit and maps to node 6, the 不限 node. In minPriceArray
        // the same key 0 maps to node 0.
        maxPriceArray.append(0, 6);
    }

    // 0 / 150 / 300 / 500 / 800 / 1000 / 0不限
    public static final int[] PRICE_VALUES = {0, 150, 300, 500, 800, 1000, 0};
    /**
     * Texts pair by index with PRICE_VALUES. Both ends have value 0, so a reported max of 0 reads
     * as unlimited.
     */
    public static final String[] PRICE_TEXTS = {"￥0", "￥150", "￥300", "￥500", "￥800", "￥1000", "不限"};

    private final List<SeekBarNode> nodes;
    @From(R.id.atom_hotel_seekBar)
    private DoubleSeekBar seekBar;

    @From(R.id.atom_hotel_price_sure)
    private View btnConfirm;

    @From(R.id.atom_hotel_tvShowContent)
    private TextView tvShowContent;
    @From(R.id.atom_hotel_rg)
    private HotelMultiLevelGroup levelGroup;

    private HotelFilterPriceCallback callback;

    public void setCallback(HotelFilterPriceCallback callback) {
        this.callback = callback;
    }

    public interface HotelFilterPriceCallback {
        void onConfirmClick(int minPrice, int maxPrice, String starRatings);
    }

    public HotelFilterPriceWindow(Context context) {
        // The popup spans the whole screen and is focusable. The context must be an Activity,
        // because it is cast to reach its inflater.
        super(((Activity) context)
                .getLayoutInflater().inflate(
                        R.layout.atom_hotel_filter_price_window, null),
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        setBackgroundDrawable(new ColorDrawable(0x66000000));
        // Injector fills the @From fields from the content view, so it must run before btnConfirm,
        // seekBar or levelGroup are used below.
        Injector.inject(this, getContentView());

        getContentView().findViewById(R.id.atom_hotel_filter_price_layout).setOnClickListener(new QOnClickListener(this));
        // The inner panel gets a listener that onClick does not handle. A tap inside the panel is
        // therefore consumed instead of reaching the root, whose click cancels the window.
        getContentView().findViewById(R.id.atom_hotel_filter_price_content_layout).setOnClickListener(new QOnClickListener(this));
        btnConfirm.setOnClickListener(new QOnClickListener(this));

        nodes = new ArrayList<SeekBarNode>();
        nodes.add(new SeekBarNode(PRICE_VALUES[0], PRICE_TEXTS[0]));
        nodes.add(new SeekBarNode(PRICE_VALUES[1], PRICE_TEXTS[1]));
        nodes.add(new SeekBarNode(PRICE_VALUES[2], PRICE_TEXTS[2]));
        nodes.add(new SeekBarNode(PRICE_VALUES[3], PRICE_TEXTS[3]));
        nodes.add(new SeekBarNode(PRICE_VALUES[4], PRICE_TEXTS[4]));
        nodes.add(new SeekBarNode(PRICE_VALUES[5], PRICE_TEXTS[5]));
        nodes.add(new SeekBarNode(PRICE_VALUES[6], PRICE_TEXTS[6]));
        // Both thumbs start on node 0, which shows no price limit.
        seekBar.setValues(nodes, 0, 0);

        ArrayList<HotelListResult.Option> levelList = new ArrayList<>();
        HotelListResult.Option option1 = new HotelListResult.Option();
        option1.key = "1";
        option1.value = "经济型";
        levelList.add(option1);

        HotelListResult.Option option2 = new HotelListResult.Option();
        option2.key = "2";
        option2.value = "二星";
        levelList.add(option2);

        HotelListResult.Option option3 = new HotelListResult.Option();
        option3.key = "3";
        option3.value = "三星";
        levelList.add(option3);

        HotelListResult.Option option4 = new HotelListResult.Option();
        option4.key = "4";
        option4.value = "四星";
        levelList.add(option4);

        HotelListResult.Option option5 = new HotelListResult.Option();
        option5.key = "5";
        option5.value = "五星";
        levelList.add(option5);

        // Option key "0" sits at index 5. setPrice relies on this order, mapping key k to index
        // k-1 and key 0 to index 5.
        HotelListResult.Option option6 = new HotelListResult.Option();
        option6.key = "0";
        option6.value = "不限";
        levelList.add(option6);
        levelGroup.setChildren(levelList);
    }

    public interface WindowDismissListener {
        void onDismiss();
    }

    private WindowDismissListener windowDismissListener;

    /**
     * While a listener is set, dismiss only notifies it, and the window stays open until
     * callSuperDismiss is called.
     */
    public void registerWindowDismissListener(WindowDismissListener windowDismissListener) {
        this.windowDismissListener = windowDismissListener;
    }

    public void setPrice(int minPrice, int maxPrice, String starRatings) {

        // Converts prices to node indexes through the two lookup tables. For example,
        // setPrice(150, 0, ...) puts the thumbs on nodes 1 and 6.
        seekBar.setValues(nodes, minPriceArray.get(minPrice), maxPriceArray.get(maxPrice));
        levelGroup.clearCheck();
        if (!TextUtils.isEmpty(starRatings)) {
            try {
                // 可能会出现异常
                int index = 5;
                //如果星级选择多选
                if (starRatings.contains(",")) {
                    // Each key k checks index k-1, and "0" gives -1, which is redirected to 5, the
                    // 不限 option. So "3,4" checks 三星 and 四星.
                    String[] ratingsArr = starRatings.split(",");
                    for (String rating : ratingsArr) {
                        index = Integer.parseInt(rating) - 1;
                        if (index == -1) {
                            index = 5;
                        }
                        levelGroup.checkIndex(index);
                    }
                } else {
                    index = Integer.parseInt(starRatings) - 1;
                    if (index == -1) {
                        index = 5;
                    }
                    levelGroup.checkIndex(index);
                }

            } catch (NumberFormatException e) {
                // A non-numeric key falls back to 不限. Keys checked before the bad one stay
                // checked.
                levelGroup.checkIndex(5);
            }
        } else {
            // Null or empty ratings select 不限.
            levelGroup.checkIndex(5);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atom_hotel_filter_price_layout:
                // Tapping the dimmed area outside the panel closes the window without reporting
                // anything.
                cancel();
                break;

            case R.id.atom_hotel_price_sure:
                confirm();
                break;
        }
    }

    public void cancel() {
        dismiss();
    }

    public void confirm() {
        if (callback != null) {
            // Reports the raw node values, so a max of 0 means no upper limit. dismiss runs even
            // when no callback is set.
            SeekBarNode[] priceArr = seekBar.getValues();
            callback.onConfirmClick(priceArr[0].getValue(), priceArr[1].getValue(), levelGroup.getChecked());
        }
        dismiss();
    }

    /*
     * 选中后会被调用
     */
    @Override
    public void onCheckChanged(CheckBox checkBox, boolean selected) {
        // This method and seekBarValue both rebuild the label from the current state of both
        // controls, not from their arguments.
        String levelContent = levelGroup.getCheckedValue();
        SeekBarNode[] priceArr = seekBar.getValues();

        setShowContent(levelContent, priceArr);
    }

    private void setShowContent(String levelContent, SeekBarNode[] priceArr) {
        String prices = "";
        // Example: thumbs on ￥150 and 不限 give "￥150-不限 ". Both at 0 give "不限价格" with two trailing
        // spaces, which the later equality check must match exactly.
        if (priceArr[0].getValue() == 0 && priceArr[1].getValue() == 0) {
            prices = "不限价格" + "  ";
        } else {
            prices = "￥" + priceArr[0].getValue() + "-";
            prices += (priceArr[1].getValue() == 0 ? "不限" : priceArr[1].getValue()) + " ";
        }

        //星级选择
        if (TextUtils.isEmpty(levelContent) || "不限".equals(levelContent)) {
            levelContent = "不限星级";
        } else {
            //在展示文案中增加 星级文案
            levelContent = levelContent.replaceAll("星", "星级");
        }

        String showContent = "";
        // With neither a price nor a level limit, the two phrases merge into "不限星级价格". Otherwise a
        // level such as "三星" becomes "三星级" and follows the price part.
        if ("不限星级".equals(levelContent) && "不限价格  ".equals(prices)) {
            showContent = "不限星级价格";
        } else {
            //两组组合成要显示的文案
            showContent = prices + levelContent;
        }
        tvShowContent.setText(showContent);
    }

    /**
     * 搜索seekBar的拖动事件
     */
    @Override
    public void seekBarValue(SeekBarNode first, SeekBarNode second) {
        String levelContent = levelGroup.getCheckedValue();
        SeekBarNode[] priceArr = seekBar.getValues();

        setShowContent(levelContent, priceArr);
    }

    @Override
    public void dismiss() {
        // When a listener exists it takes over and the popup is not closed here, so the listener
        // must call callSuperDismiss.
        if (windowDismissListener != null) {
            windowDismissListener.onDismiss();
            return;
        }
        callSuperDismiss();
    }

    public void callSuperDismiss() {
        // Closes the window directly, bypassing the listener hook in dismiss.
        super.dismiss();
    }
}
