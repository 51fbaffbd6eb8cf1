/*
 * Turns a server error status whose action carries a pageto code into a dialog that can't be
 * dismissed, and, when its button is tapped, a navigation. dealErrorJump is the entry point.
 * pageto 0 sends the user home. Codes 21 to 50 go by fromType to a search-flow or order-flow
 * handler, and each handler acts in its button handler. There checkErrorJump may first send the
 * user home instead, when the order screen was reached from a recommendation view; pageto 25 skips
 * that check. The boolean result tells callers whether a dialog was shown, so they can handle the
 * error themselves when it is false.
 */
package com.lantalio.atom.hotel.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.ui.activity.HotelDetailActivity;
import com.lantalio.atom.hotel.ui.activity.HotelOrderConfirmActivity;
import com.lantalio.atom.hotel.ui.activity.HotelOrderFillActivity;
import com.lantalio.atom.hotel.ui.activity.HotelOrderSOPResultActivity;
import com.lantalio.atom.hotel.ui.activity.TTSVouchActivity;
import com.lantalio.atom.hotel.view.HotelRecommendView;
import com.lantalio.atom.hotel.view.HotelRedBagRecommendView;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.utils.Refreshable;
import com.lantalio.framework.view.AlertDialog;
import com.lantalio.patch.IBaseActFrag;
import com.lantalio.patch.model.response.BStatus;

/**
 * 酒店动作跳转
 */
public class QActionUtils {
    /**
     * Values accepted for fromType in dealErrorJump; any other value leaves 21 to 50 unhandled.
     */
    public static final int FROM_TYPE_HOTEL_SEARCH = 0;
    public static final int FROM_TYPE_HOTEL_ORDER = 1;

    /**
     * 错误跳转
     *
     * @param baseActFrag
     * @param bstatus
     * @param fromType    (0：酒店首页，1：酒店订单列表)
     * @return 所有错误信息均已经处理return-true
     */
    public static boolean dealErrorJump(final IBaseActFrag baseActFrag, final BStatus bstatus, final int fromType) {
        // Stays false when bstatus or its action is null, when pageto is outside 0 and 21 to 50
        // (for example 10 or 51), or when fromType is unknown.
        boolean handled = false;
        if (bstatus != null && bstatus.action != null) {
            if (bstatus.action.pageto == 0) {
                // Back and outside taps are disabled, so the button is the only way out and its
                // navigation always runs.
                new AlertDialog
                        .Builder(baseActFrag.getContext())
                        .setTitle(R.string.atom_hotel_warm_tips)
                        .setMessage(bstatus.des)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(baseActFrag.getContext().getString(R.string.atom_hotel_sure),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Clears the task stack and opens the hotel home scheme.
                                        SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(), HotelConstants.SCHEME_HOME);
                                    }
                                }).create().show();
                handled = true;
            } else if (bstatus.action.pageto > 20 && bstatus.action.pageto <= 50) {
                switch (fromType) {
                    case FROM_TYPE_HOTEL_SEARCH:
                        handled = dealErrJumpForHotelSearch(bstatus.action.pageto, baseActFrag, bstatus);
                        break;
                    case FROM_TYPE_HOTEL_ORDER:
                        handled = dealErrJumpForHotelOrder(bstatus.action.pageto, baseActFrag, bstatus);
                        break;
                    default:
                        break;
                }
            }
        }
        return handled;
    }

    /**
     * 对应的页码进行错误跳转
     *
     * @param baseActFrag
     * @param bstatus
     */
    private static boolean dealErrJumpForHotelSearch(final int pageto, final IBaseActFrag baseActFrag, final BStatus bstatus) {
        boolean handled = false;
        // Repeats the caller's range check. The method returns true as soon as the dialog is
        // shown, and navigation happens later in the button handler.
        if (bstatus.action.pageto > 20 && bstatus.action.pageto <= 50) {
            new AlertDialog
                    .Builder(baseActFrag.getContext())
                    .setTitle(R.string.atom_hotel_warm_tips)
                    .setMessage(bstatus.des)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(baseActFrag.getContext().getString(R.string.atom_hotel_sure),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The status goes to the target screen in the bundle under
                                    // "bstatus".
                                    Bundle b = new Bundle();
                                    b.putSerializable("bstatus", bstatus);
                                    // The order matters: for any code but 25, checkErrorJump runs
                                    // first and, when it returns true, has already sent the user
                                    // home, so the switch is skipped. Code 25 always reaches its
                                    // own case.
                                    if (bstatus.action.pageto == 25
                                            || !checkErrorJump(baseActFrag)) {// 这种情况下不用判断，全部都有自己的处理
                                        switch (bstatus.action.pageto) {
                                            case 21:
                                                // 21 restarts the hotel search flow with the stack
                                                // cleared.
                                                SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(), HotelConstants.SCHEME_HOTEL_SEARCH);
                                                break;
                                            case 22:
                                                // 22 and 23 both return to the detail screen; only
                                                // 22 adds the to_list flag to the bundle.
                                                b.putBoolean("to_list", true);
                                                baseActFrag.qBackToActivity(HotelDetailActivity.class, b);
                                                break;
                                            case 23:
                                                baseActFrag.qBackToActivity(HotelDetailActivity.class, b);
                                                break;
                                            case 24:
                                                // 回填写页面; on the fill screen already, the user stays there.
                                                if (!(baseActFrag instanceof HotelOrderFillActivity)) {
                                                    baseActFrag.qBackToActivity(HotelOrderFillActivity.class, b);
                                                }
                                                break;
                                            case 25:
                                                // 回填写页面(预定失败，填写页面的活动下单失败)
                                                if (baseActFrag instanceof HotelOrderConfirmActivity) {
                                                    // From the confirm or TTS vouch screen, code 25
                                                    // returns to the fill screen. On the fill screen,
                                                    // that activity handles the action itself through
                                                    // dealBookError. On any other screen nothing
                                                    // happens.
                                                    baseActFrag.qBackToActivity(HotelOrderFillActivity.class, b);
                                                } else if (baseActFrag instanceof HotelOrderFillActivity) {
                                                    HotelOrderFillActivity act = (HotelOrderFillActivity) baseActFrag;
                                                    act.dealBookError(bstatus.action);
                                                } else if (baseActFrag instanceof TTSVouchActivity) {
                                                    baseActFrag.qBackToActivity(HotelOrderFillActivity.class, b);
                                                }
                                                break;
                                            case 26:
                                                // 26 opens the order list with the stack cleared.
                                                SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(), HotelConstants.SCHEME_HOTEL_ORDER_LIST);
                                                break;
                                            case 27:
                                                // 27 opens the home scheme and then the order list,
                                                // passing the key_search_phone_tab flag in the
                                                // bundle.
                                                b.putBoolean("key_search_phone_tab", true);
                                                SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(),
                                                        HotelConstants.SCHEME_HOME,
                                                        HotelConstants.SCHEME_HOTEL_ORDER_LIST,
                                                        b);
                                                break;
                                            case 50:
                                                // 50 reloads the current screen only if it
                                                // implements Refreshable; otherwise the dialog just
                                                // closes.
                                                if (baseActFrag instanceof Refreshable) {
                                                    ((Refreshable) baseActFrag).onRefresh();
                                                }
                                                break;
                                            default:
                                                break;

                                        }
                                    }
                                }
                            }).create().show();
            handled = true;
        }
        return handled;
    }

    /**
     * 酒店订单的错误处理
     *
     * @param pageto
     * @param baseActFrag
     * @param bstatus
     * @return
     */
    private static boolean dealErrJumpForHotelOrder(final int pageto, final IBaseActFrag baseActFrag, final BStatus bstatus) {
        boolean handled = false;
        // Same dialog as the search flow. The order flow gives fewer destinations, and codes 22 to
        // 26 all lead to the order list.
        if (bstatus.action.pageto > 20 && bstatus.action.pageto <= 50) {
            new AlertDialog
                    .Builder(baseActFrag.getContext())
                    .setTitle(R.string.atom_hotel_warm_tips)
                    .setMessage(bstatus.des)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(baseActFrag.getContext().getString(R.string.atom_hotel_sure),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Bundle b = new Bundle();
                                    b.putSerializable("bstatus", bstatus);
                                    // As in the search flow, checkErrorJump may send the user home
                                    // first, except for code 25.
                                    if (bstatus.action.pageto == 25
                                            || !checkErrorJump(baseActFrag)) {// 这种情况下不用判断，全部都有自己的处理
                                        switch (bstatus.action.pageto) {
                                            case 21:
                                                SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(), HotelConstants.SCHEME_HOTEL_SEARCH);
                                                break;
                                            case 22:
                                            case 23:
                                            case 24:
                                            case 25:
                                            case 26:
                                                SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(), HotelConstants.SCHEME_HOTEL_ORDER_LIST);
                                                break;
                                            case 27:
                                                b.putBoolean("key_search_phone_tab", true);
                                                SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(),
                                                        HotelConstants.SCHEME_HOME,
                                                        HotelConstants.SCHEME_HOTEL_ORDER_LIST,
                                                        b);
                                                break;
                                            case 50:
                                                if (baseActFrag instanceof Refreshable) {
                                                    ((Refreshable) baseActFrag).onRefresh();
                                                }
                                                break;
                                            default:
                                                break;

                                        }
                                    }
                                }
                            }).create().show();
            handled = true;
        }
        return handled;
    }

    /**
     * 检查特殊的场景，需要另外处理：
     * 1、特惠
     * 2、限时特惠
     *
     * @param baseActFrag
     */
    private static boolean checkErrorJump(IBaseActFrag baseActFrag) {
        // A null screen returns false, so the caller's switch runs.
        if (baseActFrag == null) {
            return false;
        }
        // 特惠或限时特惠
        if (baseActFrag instanceof HotelOrderFillActivity) {
            HotelOrderFillActivity orderFillActivity = (HotelOrderFillActivity) baseActFrag;
            // On the fill and confirm screens, preBookResult.fromType decides. A null
            // preBookResult or an empty fromType means no special handling. A value equal to
            // either recommend view's TAG sends the user home and returns true.
            if (orderFillActivity.preBookResult != null
                    && !TextUtils.isEmpty(orderFillActivity.preBookResult.fromType)
                    && (HotelRecommendView.TAG.equals(orderFillActivity.preBookResult.fromType)
                    || HotelRedBagRecommendView.TAG.equals(orderFillActivity.preBookResult.fromType))) {
                SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(), HotelConstants.SCHEME_HOME);
                return true;
            }
        }
        // 特惠或限时特惠
        if (baseActFrag instanceof HotelOrderConfirmActivity) {
            HotelOrderConfirmActivity orderConfirmActivity = (HotelOrderConfirmActivity) baseActFrag;
            if (orderConfirmActivity.preBookResult != null
                    && !TextUtils.isEmpty(orderConfirmActivity.preBookResult.fromType)
                    && (HotelRecommendView.TAG.equals(orderConfirmActivity.preBookResult.fromType)
                    || HotelRedBagRecommendView.TAG.equals(orderConfirmActivity.preBookResult.fromType))) {
                SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(), HotelConstants.SCHEME_HOME);
                return true;
            }
        }
        // 特惠 限时特惠
        if (baseActFrag instanceof HotelOrderSOPResultActivity) {
            HotelOrderSOPResultActivity hotelOrderSOPResultActivity = (HotelOrderSOPResultActivity) baseActFrag;
            // The SOP result screen keeps fromType on itself rather than in preBookResult, and it
            // is matched against the same two tags.
            if (!TextUtils.isEmpty(hotelOrderSOPResultActivity.fromType)
                    && (HotelRecommendView.TAG.equals(hotelOrderSOPResultActivity.fromType)
                    || HotelRedBagRecommendView.TAG.equals(hotelOrderSOPResultActivity.fromType))) {
                SchemeDispatcher.sendSchemeAndClearStack(baseActFrag.getContext(), HotelConstants.SCHEME_HOME);
                return true;
            }
        }
        // Other screens, or no tag match, give false, so the caller's pageto switch runs.
        return false;
    }
}
