/*
 * Runs the favorite and share buttons in a hotel screen's title bar and keeps the favorite state
 * in step across screens. The constructor builds both buttons, picks icons and title-bar layout
 * from the host activity's class, seeds the favorite state from the detail result and registers
 * with the shared HotelFavorSynchronizeObservable. A favorite tap sends an add or delete request,
 * or opens login for result when the user is not validated. Replies arrive in onMsgSearchComplete
 * and are broadcast through the observable, and its update call sets the state in every registered
 * helper. The host must forward onActivityResult and call onDestroy.
 */
package com.lantalio.atom.hotel.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lantalio.atom.hotel.R;
import com.lantalio.atom.hotel.model.param.HotelAddFavorParam;
import com.lantalio.atom.hotel.model.param.HotelDelFavorParam;
import com.lantalio.atom.hotel.model.param.HotelDetailParam;
import com.lantalio.atom.hotel.model.response.HotelAddFavorResult;
import com.lantalio.atom.hotel.model.response.HotelDetailResult;
import com.lantalio.atom.hotel.util.HotelServiceMap;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.view.AlertDialog;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.libtask.ChiefGuard;
import com.lantalio.patch.BaseActivity;
import com.lantalio.patch.model.response.BaseResult;
import com.lantalio.patch.task.NetworkListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.task.PatchTaskCallback;
import com.lantalio.patch.task.Request;
import com.lantalio.patch.task.RequestFeature;
import com.lantalio.patch.util.UCUtils;
import com.lantalio.patch.view.TitleBarItem;
import com.lantalio.tools.log.QLog;

import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 酒店数据逻辑
 */
public class HotelDetailDataHelper implements View.OnClickListener, NetworkListener, Observer {
    /** 登录完成后添加/取消收藏 */
    static final int UCLOGIN_ADD_DEL_FAVOR = 12586;

    private final BaseActivity mActivity;
    /**
     * Wraps this helper so request callbacks come back to the NetworkListener methods below;
     * onDestroy cancels pending tasks by this same object.
     */
    protected PatchTaskCallback taskCallback;
    public TitleBarItem mFavor, mShare;
    /**
     * addFavor reads the stay dates from here, and update() may overwrite them when another screen
     * changes dates.
     */
    private HotelDetailParam mDetailParam;
    /**
     * Cached detail reply; its data.collect flag picks add or delete, and broadcasts write into
     * it.
     */
    private HotelDetailResult mDetailResult;
    private String hotelType;

    /**
     * 添加或删除收藏 || 分享 需要
     */
    public HotelDetailDataHelper(BaseActivity activity, String title, HotelDetailParam hotelDetailParam,
            HotelDetailResult hotelDetailResult) {
        mActivity = activity;
        taskCallback = new PatchTaskCallback(this);
        mFavor = new TitleBarItem(activity);
        mShare = new TitleBarItem(activity);
        // Both buttons share this helper as listener, and onClick tells them apart by reference.
        mFavor.setOnClickListener(new QOnClickListener(this));
        mShare.setOnClickListener(new QOnClickListener(this));
        // On the comment screen the buttons are still built, but the title bar gets no items, so
        // neither is shown.
        if (mActivity instanceof HotelCommentActivity) {
            mActivity.setTitleBar(title, true, new TitleBarItem[0]);
        } else {
            mActivity.setTitleBar(title, true, new TitleBarItem[] { mFavor, mShare });
        }
        // Checked with instanceof, so subclasses of HotelDetailActivity also get the hotel icons
        // and the image-style title bar.
        if (mActivity instanceof HotelDetailActivity) {
            mFavor.setImageTypeItem(R.drawable.atom_hotel_ic_hotel_favor);
            mShare.setImageTypeItem(R.drawable.atom_hotel_ic_hotel_share);
            mActivity.getTitleBar().setTitleBarStyle(3); // 设置图片模式
            mActivity.getTitleBar().getBackImageView()
                    .setImageResource(R.drawable.atom_hotel_titlebar_back_hotel_bg);
        } else {
            mFavor.setImageTypeItem(R.drawable.atom_hotel_ic_favor);
            mShare.setImageTypeItem(R.drawable.atom_hotel_ic_share);
        }
        mDetailParam = hotelDetailParam;
        mDetailResult = hotelDetailResult;
        // Without a loaded result or data the button starts unselected.
        boolean collect = false;
        if (mDetailResult != null && mDetailResult.data != null) {
            collect = mDetailResult.data.collect;
        }
        setFavorState(collect);
        // The singleton holds this helper until onDestroy removes it.
        HotelFavorSynchronizeObservable.getInstance().addObserver(this);
    }

    public HotelDetailDataHelper(BaseActivity activity, String title, HotelDetailParam hotelDetailParam,
            HotelDetailResult hotelDetailResult, String hotelType) {
        // Delegating first means the buttons exist and the observer is registered before the share
        // button is hidden for the hourRoom type.
        this(activity,title,hotelDetailParam,hotelDetailResult);
        this.hotelType=hotelType;
        if("hourRoom".equals(hotelType)){
            mShare.setVisibility(View.GONE);
        }
    }

    /**
     * Call when a new detail reply arrives: taps act on the cached result, and the button is
     * re-synced to its collect flag, or left unselected for null.
     */
    public void setDetailResult(HotelDetailResult hotelDetailResult) {
        mDetailResult = hotelDetailResult;
        boolean collect = false;
        if (mDetailResult != null && mDetailResult.data != null) {
            collect = mDetailResult.data.collect;
        }
        setFavorState(collect);
    }

    @SuppressWarnings("deprecation")
    public void setTitleBar(String title) {
        mActivity.getTitleBar().setTitle(title);
    }

    @Override
    public void onClick(View v) {
        if (v == mFavor) {
            favor();
        } else if (v == mShare) {
            share();
        }

    }

    private void share() {
        // Sharing is skipped without notice unless every link down to shareInfo is present.
        if (mDetailResult != null && mDetailResult.data != null
                && mDetailResult.data.dinfo != null && mDetailResult.data.dinfo.shareInfo != null) {
            // Exceptions from starting the share are logged, and the tap shows nothing.
            try {
                mActivity.qStartShareActivity(mDetailResult.data.dinfo.shareInfo.title,
                        mDetailResult.data.dinfo.shareInfo.info);
            } catch (Exception e) {
                QLog.e(e);
            }
        }
    }

    private void favor() {
        // Taps before the detail data loads do nothing; otherwise the cached collect flag picks
        // delete, or an add with forceCollect 0.
        if (mDetailResult != null && mDetailResult.data != null) {
            if (mDetailResult.data.collect) {
                delFavor();
            } else {
                addFavor(0);
            }
        }
    }

    private void delFavor() {
        // Reads data.dinfo directly, so callers must only reach it once data and dinfo are set.
        if (mDetailResult != null) {
            HotelDelFavorParam delFavorParam = new HotelDelFavorParam();
            delFavorParam.userName = UCUtils.getInstance().getUsername();
            delFavorParam.id = mDetailResult.data.dinfo.hotelSeq;
            delFavorParam.cityUrl = mDetailResult.data.dinfo.cityUrl;
            // isLog is 1 only when the host's class is exactly HotelDetailActivity; unlike the
            // instanceof checks in the constructor, a subclass gets 0.
            delFavorParam.isLog = mActivity.getClass() == HotelDetailActivity.class ? 1 : 0;
            delFavorParam.uuid = UCUtils.getInstance().getUuid();
            // When logged in, the delete goes out and a toast shows at once. Otherwise login opens
            // for result with only loginT in its param, and onActivityResult calls delFavor again
            // after a successful login.
            if (UCUtils.getInstance().userValidate()) {
                Request.startRequest(taskCallback, delFavorParam, HotelServiceMap.HOTEL_DEL_FAVOR,
                        new RequestFeature[] {});
                mActivity.showToast("正在取消收藏");
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("loginT", 8);
                    // The JSON is URL-encoded as UTF-8 to fit in the query value; any exception
                    // here is only logged, so the tap shows nothing.
                    String paramStr = URLEncoder.encode(json.toString(), "UTF-8");
                    SchemeDispatcher.sendSchemeForResult(mActivity,
                            "http://login.app.example/fastlogin?param=" + paramStr, UCLOGIN_ADD_DEL_FAVOR);
                } catch (Exception e) {
                    QLog.e(e);
                }
            }
        }
    }

    /**
     * isForce is sent as forceCollect: 0 on a plain tap, 1 after the user confirms the dialog
     * shown for status -2. Needs data, dinfo and mDetailParam to be set.
     */
    private void addFavor(int isForce) {
        if (mDetailResult != null) {
            HotelAddFavorParam addFavorParam = new HotelAddFavorParam();
            addFavorParam.userName = UCUtils.getInstance().getUsername();
            addFavorParam.id = mDetailResult.data.dinfo.hotelSeq;
            addFavorParam.name = mDetailResult.data.dinfo.name;
            addFavorParam.desc = mDetailResult.data.dinfo.desc;
            addFavorParam.phone = mDetailResult.data.dinfo.phone;
            addFavorParam.gpoint = mDetailResult.data.dinfo.gpoint;
            addFavorParam.imgUrl = mDetailResult.data.dinfo.imgurl;
            addFavorParam.city = mDetailResult.data.dinfo.city;
            addFavorParam.cityUrl = mDetailResult.data.dinfo.cityUrl;
            addFavorParam.cityTag = mDetailResult.data.dinfo.cityTag;
            // Stay dates come from mDetailParam, which update() keeps in step with date changes
            // from other screens.
            addFavorParam.fromDate = mDetailParam.fromDate;
            addFavorParam.toDate = mDetailParam.toDate;
            addFavorParam.isLog = mActivity.getClass() == HotelDetailActivity.class ? 1 : 0;
            addFavorParam.collectPrice = mDetailResult.data.dinfo.lowerPrice;
            addFavorParam.forceCollect = isForce;
            addFavorParam.uuid = UCUtils.getInstance().getUuid();
            // Unlike delete, a logged-in add shows no toast until the reply. When not logged in,
            // the full add param is serialized with fastjson into paramJsonStr beside loginT.
            if (UCUtils.getInstance().userValidate()) {
                Request.startRequest(taskCallback, addFavorParam, HotelServiceMap.HOTEL_ADD_FAVOR,
                        new RequestFeature[] {});
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("loginT", 7);
                    json.put("paramJsonStr", JSON.toJSONString(addFavorParam));
                    String paramStr = URLEncoder.encode(json.toString(), "UTF-8");
                    SchemeDispatcher.sendSchemeForResult(mActivity,
                            "http://login.app.example/fastlogin?param=" + paramStr, UCLOGIN_ADD_DEL_FAVOR);
                } catch (Exception e) {
                    QLog.e(e);
                }
            }
        }
    }

    /**
     * Only changes the button's selected look; the cached collect flag is left alone.
     */
    public void setFavorState(boolean favor) {
        mFavor.setSelected(favor);
    }

    public void showFavor(boolean show) {
        mFavor.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNetStart(NetworkParam param) {
    }

    @Override
    public void onNetEnd(NetworkParam param) {
    }

    @Override
    public void onCacheHit(NetworkParam param) {
    }

    @Override
    public void onNetCancel(NetworkParam param) {
    }

    @Override
    public void onNetError(NetworkParam param) {
        // errCode -2 shows the network error text; every other code shows the service error text.
        mActivity.showToast(mActivity.getString((param.errCode == -2) ? R.string.pub_pat_net_network_error
                : R.string.pub_pat_net_service_error));
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        // param.key is the service passed to Request.startRequest, so it picks which reply type to
        // cast to.
        switch ((HotelServiceMap) param.key) {
        case HOTEL_ADD_FAVOR:
            HotelAddFavorResult addFavorResult = (HotelAddFavorResult) param.result;
            // Code 0 broadcasts true, so every registered helper, this one included, sets collect
            // and selects its button in update().
            if (addFavorResult.bstatus.code == 0) {
                HotelFavorSynchronizeObservable.getInstance().notifyObservers(true);
            } else if (addFavorResult.bstatus.code == 600) {
                // Code 600 clears the cookie and calls addFavor(0) again, which re-runs the
                // userValidate check.
                UCUtils.getInstance().removeCookie();
                addFavor(0);
            } else if (addFavorResult.bstatus.code == -2) { // 提示用户
                // 继续收藏
                AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                dialog.setTitle(mActivity.getString(R.string.pub_pat_notice));
                dialog.setMessage(addFavorResult.bstatus.des);
                // Confirming resends with forceCollect 1; the cancel button only closes the
                // dialog.
                dialog.setPositiveButton(R.string.atom_hotel_favor_continue_collect,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                addFavor(1);
                            }
                        });
                dialog.setNegativeButton(R.string.pub_pat_cancel, null);
                dialog.create().show();
            }
            // The server's des text is toasted for every code, even alongside the dialog or a
            // retry.
            mActivity.showToast(addFavorResult.bstatus.des);
            break;

        case HOTEL_DEL_FAVOR:
            // The delete reply is read as HotelAddFavorResult too, using only its bstatus.
            HotelAddFavorResult delFavorResult = (HotelAddFavorResult) param.result;
            if (delFavorResult.bstatus.code == 0) {
                HotelFavorSynchronizeObservable.getInstance().notifyObservers(false);
            } else if (delFavorResult.bstatus.code == 600) {
                // 600 clears the cookie and retries the delete; other non-zero codes only toast.
                UCUtils.getInstance().removeCookie();
                delFavor();
            }
            mActivity.showToast(delFavorResult.bstatus.des);
            break;
        default:
            break;
        }
    }

    /**
     * The host activity must pass its results here. Only RESULT_OK with UCLOGIN_ADD_DEL_FAVOR is
     * handled; a cancelled login changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case UCLOGIN_ADD_DEL_FAVOR:
                String jsonStr = data.getStringExtra("jsonData");
                // A missing or empty jsonData extra is shown as a network error.
                if (TextUtils.isEmpty(jsonStr)) {
                    mActivity.showToast(mActivity.getString(R.string.pub_pat_net_network_error));
                } else {
                    BaseResult ucResult = JSON.parseObject(jsonStr, BaseResult.class);
                    // Any non-zero login code shows its des and leaves the favorite state
                    // unchanged.
                    if (ucResult.bstatus.code == 0) {
                        // A pending delete is sent now that the user is logged in, and its answer
                        // updates the observers. An add went to the login flow with its
                        // parameters, so a successful login flips the cached state for all
                        // observers.
                        if (mDetailResult.data.collect) {
                            delFavor();
                        } else {
                            // For example, collect false here broadcasts true, and every
                            // registered helper's button turns selected.
                            HotelFavorSynchronizeObservable.getInstance().notifyObservers(
                                    !mDetailResult.data.collect);
                        }
                    } else {
                        mActivity.showToast(ucResult.bstatus.des);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only messages from the favorite observable are handled; null and other argument types
        // are ignored.
        if (observable instanceof HotelFavorSynchronizeObservable) {
            if (arg != null) {
                if (arg instanceof Boolean) { // 当前是否收藏
                    boolean collect = (boolean) arg;
                    // A Boolean arriving before the detail data loads is dropped, so the button
                    // keeps its current look.
                    if (mDetailResult != null && mDetailResult.data != null) {
                        mDetailResult.data.collect = collect;
                        setFavorState(mDetailResult.data.collect);
                    }
                } else if (arg instanceof HotelDetailParam) { // 其他界面修改日期
                    HotelDetailParam param = (HotelDetailParam) arg;
                    // Dates are copied in only when mDetailParam exists and its ids equal the
                    // sender's by ==.
                    if (mDetailParam != null && mDetailParam.ids == param.ids) {
                        mDetailParam.putCopyData(param);
                    }
                }
            }
        }
    }

    /**
     * Call from the host's teardown: pending requests are cancelled so their callbacks don't reach
     * a finished activity, and removing the observer stops the singleton from holding this helper
     * and its activity.
     */
    public void onDestroy() {
        ChiefGuard.getInstance().cancelTaskByCallback(taskCallback);
        HotelFavorSynchronizeObservable.getInstance().deleteObserver(this);
    }
}
