/*
 * Holds Img, the url and title one image needs in the gallery fragment.
 */
package com.lantalio.atom.hotel.model.response;

import java.io.Serializable;

public class HotelImageResult
{
    public static class Img implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public String url;
        public String title;
    }
}
