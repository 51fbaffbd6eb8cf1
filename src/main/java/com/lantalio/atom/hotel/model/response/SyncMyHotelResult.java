/*
 * Response to the saved-hotel sync request; its data type declares no fields, so only the
 * inherited result fields carry information.
 */
package com.lantalio.atom.hotel.model.response;

import com.lantalio.patch.model.response.BaseResult;

public class SyncMyHotelResult extends BaseResult
{
    private static final long serialVersionUID = 1L;
    public SyncMyHotelData data;

    public static class SyncMyHotelData implements BaseData
    {
        private static final long serialVersionUID = 1L;
    }
}
