/*
 * Holds the hotel module's shared constants: switch and preference key names, address strings for
 * other screens, contact and paging type codes, and a long duration value.
 */
package com.lantalio.atom.hotel.util;

public class HotelConstants {
    public static final String HOTEL_CLOSE_FLAG = "switchHotelCloseFlag";
    public static final String LASTMIN_CLOSE_FLAG = "switchLastMinCloseFlag";

    // scheme_home
    public static final String SCHEME_HOME = "http://gloryhome.vallalia.com";

    public static final String SCHEME_HOTEL_USER_COMMENT = "http://hotel.vallalia.com/myHotelComment";

    public static final String SCHEME_HOTEL_ORDER_LIST = "http://hotel.vallalia.com/hotelOrders";
    public static final String SCHEME_HOTEL_SEARCH = "http://hotel.vallalia.com/main";

    // 联系人
    public static final String SCHEME_UC_CONTACT_SELECT = "http://mob.uc.vallalia.com/city";
    public static final String SCHEME_UC_CONTACT_ADD = "http://mob.uc.vallalia.com/address";

    // 国家联系人选择
    public static final String SCHEME_CONTACT_SELECT = "http://mob.uc.vallalia.com/contact";

    // 余额介绍
    public static final String SCHEME_PAY_BALANCE = "http://mpay.vallalia.com/wallet?module=";
    /**
     * These two values are meant to follow SCHEME_PAY_BALANCE, which ends with a module= query
     * parameter. Appending BALANCE_BANK gives a string ending in module=bank.
     */
    public static final String BALANCE_BANK = "bank";
    public static final String BALANCE_BALANCE = "balance";

    // 登录
    public static final String SCHEME_LOGIN = "http://mob.uc.vallalia.com/login";

    // 一键登录
    public static final String SCHEME_FAST_LOGIN = "http://mob.uc.vallalia.com/fastlogin";

    public static final long DURATION_LONG = 3500L;

    // 个人联系人 type
    public final static int UC_CONTACT_TYPE = 1;

    // 个人中心
    public final static String SCHEME_USERCENTER = "http://mob.uc.vallalia.com";

    /**
     * The three paging request codes must stay distinct, because a caller tells refresh, load-more
     * and normal requests apart only by these values.
     */
    public static final int PAGE_REQUEST_TYPE_REFRESH = 0; // 刷新
    public static final int PAGE_REQUEST_TYPE_LOADMORE = 1;// 滚动加载
    public static final int PAGE_REQUEST_TYPE_NORMAL = 2; // 普通状态

    /**
     * Preference key names. Changing one makes values stored under the old name unreachable.
     */
    public static final String HOTEL_RECOMMEND_LIST_TITLE = "hotel_recommend_list_title";
    public static final String HOTEL_DISPLAY_CHILD = "hotel_display_child";

    /**
     * The loading message and its version are stored under separate keys.
     */
    public static final String HOTEL_LOADING_MSG_VERSION = "hotel_loading_msg_version";
    public static final String HOTEL_LOADING_MSG = "hotel_loading_msg";
}
