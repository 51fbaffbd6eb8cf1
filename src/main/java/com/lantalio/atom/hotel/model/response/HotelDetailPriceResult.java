/*
 * Holds RoomImage, one image's small URL, which comments and the gallery pass around.
 */
package com.lantalio.atom.hotel.model.response;

import java.io.Serializable;

public class HotelDetailPriceResult
{
    public static class RoomImage implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public String smallUrl;
    }
}
