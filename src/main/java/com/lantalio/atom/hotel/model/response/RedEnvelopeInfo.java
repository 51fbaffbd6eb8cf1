/*
 * A group of red packets offered to the user, with a title, text, count and selection flag;
 * getRedpacketById finds one packet in the list by its numeric id.
 */
package com.lantalio.atom.hotel.model.response;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String redEnvelopeTitle;
    public String redEnvelopeText;
    /**
     * 红包个数
     */
    public int redEnvelopeNum;
    public boolean isSelect;
    public List<Redpacket> redpackets;

    /**
     * Scans in list order and returns the first match, so with duplicate ids the earlier packet
     * wins; a null list or no match returns null.
     */
    public Redpacket getRedpacketById(int id) {
        if(redpackets != null) {
            for (Redpacket redpacket : redpackets) {
                if(redpacket.id == id) {
                    return redpacket;
                }
            }
        }
        return null;
    }

    public static class Redpacket implements Serializable{
        /**
         * 红包ID
         */
        public int id;
        public String name;
        public String remark;
        public String totalValue;
        public String toDate;
        public String paramValue;
        public String useComment;
        public String redpacketsExt;
    }
}
