package com.lantalio.atom.hotel.ui.fragment.chain;

/**
 * Argument keys telling a chain fragment which screen opened it.
 */
public class ChainConstants {

    /**
     * fragment argument 卡片列表
     */
    public final static String COME_FROM_CHAIN_CARD_LIST = "come_from_card_list";
    /**
     * fragment argument 酒店详情
     */
    public final static String COME_FROM_HOTEL_DETAIL = "come_from_hotel_detail";
    /**
     * fragment argument 订单详情
     */
    public final static String COME_FROM_HOTEL_ORDER_DETAIL = "come_from_hotel_order_detail";
}
