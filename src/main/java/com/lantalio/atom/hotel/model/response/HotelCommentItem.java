/*
 * One comment as a list row shows it: text, images, score and counts. It also holds the row's own
 * flags expanded and clicking, which change on the item itself when the row is tapped or the
 * praise animation ends, as the adapter tests show.
 */
package com.lantalio.atom.hotel.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelCommentItem implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String commentId;
    public String hotelName;
    public String title;
    public String author;
    public String date;
    public String content;
    public ArrayList<HotelDetailPriceResult.RoomImage> imgs;
    public float score;
    public boolean expanded;
    public boolean clicking;
    public int replyNum;
    /** 0 own comment, 1 can be marked useful, 2 already marked. */
    public int clickUsefulStatus;
    public int numofUseful;
}
