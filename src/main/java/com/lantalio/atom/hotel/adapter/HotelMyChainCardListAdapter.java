/*
 * Lists chain membership cards, giving each card a bound-card or unbound-card item view according
 * to its binded flag. getItemViewType picks the type, newView builds the matching custom view, and
 * bindView casts the view to that class and hands it the card. The cast holds because the list
 * only reuses a view for a row of the same type.
 */
package com.lantalio.atom.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.atom.hotel.model.response.HotelChainMemberShipCardListResult;
import com.lantalio.atom.hotel.view.HotelChainMembershipMyCardListItemView;
import com.lantalio.atom.hotel.view.HotelChainMembershipUnbindCardListItemView;
import com.lantalio.framework.adapterwrapper.QMultiViewAdapter;

import java.util.List;

/**
 * 列表
 */
public class HotelMyChainCardListAdapter extends QMultiViewAdapter<HotelChainMemberShipCardListResult.HotelChainMemberShipCardListData.HotelChainMemberCard> {
    /**
     * Both values lie within 0 to getViewTypeCount() minus 1, as Android list adapters require.
     */
    private static final int TYPE_BIND = 1;
    private static final int TYPE_UN_BIND = 0;

    public HotelMyChainCardListAdapter(Context context, List<HotelChainMemberShipCardListResult.HotelChainMemberShipCardListData.HotelChainMemberCard> cards) {
        super(context, cards);
    }

    @Override
    public HotelChainMemberShipCardListResult.HotelChainMemberShipCardListData.HotelChainMemberCard getItem(int position) {
        return (HotelChainMemberShipCardListResult.HotelChainMemberShipCardListData.HotelChainMemberCard) super.getItem(position);
    }

    /**
     * Replaces the contents: the old cards are cleared first and then the new ones are added.
     */
    public void setMemberCards(List<HotelChainMemberShipCardListResult.HotelChainMemberShipCardListData.HotelChainMemberCard> memberCards) {
        clear();
        addAll(memberCards);
    }

    @Override
    public int getViewTypeCount() {
        // One type for bound cards and one for unbound cards.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        HotelChainMemberShipCardListResult.HotelChainMemberShipCardListData.HotelChainMemberCard hotelCard = getItem(position);
        // A null card counts as unbound. For example, a card with binded false gets type 0.
        return (hotelCard != null && hotelCard.binded) ? TYPE_BIND : TYPE_UN_BIND;
    }

    @Override
    protected void bindView(View view, Context context, HotelChainMemberShipCardListResult.HotelChainMemberShipCardListData.HotelChainMemberCard item, int itemViewType, int position) {
        // Type 0 rows hold HotelChainMembershipUnbindCardListItemView. Every other type holds
        // HotelChainMembershipMyCardListItemView, which matches what newView builds.
        if (itemViewType == TYPE_UN_BIND) {
            HotelChainMembershipUnbindCardListItemView itemView = (HotelChainMembershipUnbindCardListItemView) view;
            itemView.setData(item);
        } else {
            HotelChainMembershipMyCardListItemView myCardListItemView = (HotelChainMembershipMyCardListItemView) view;
            myCardListItemView.setData(item);
        }
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int itemViewType) {
        View view = null;
        // Any type other than 0 builds the bound-card view.
        if (itemViewType == TYPE_UN_BIND) {
            view = new HotelChainMembershipUnbindCardListItemView(context);
        } else {
            view = new HotelChainMembershipMyCardListItemView(context);
        }
        return view;
    }
}
