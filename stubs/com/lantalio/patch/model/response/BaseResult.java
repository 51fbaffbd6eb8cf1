// Stand-in for the in-house framework's response base (not the real framework).
package com.lantalio.patch.model.response;

import java.io.Serializable;

public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public BStatus bstatus;

    /** Marks the data part of a result. */
    public interface BaseData extends Serializable {
    }
}
