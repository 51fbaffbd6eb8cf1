/*
 * Immutable pair of an integer value and the label shown for one node of a seek bar.
 */
package com.lantalio.atom.hotel.view;

/**
 * SeekBarView的节点,提供节点值与节点显示名称
 */
public class SeekBarNode {
    private final int value;
    /**
     * Both constructors overwrite this, so passing null leaves it null.
     */
    private String showName = "";

    public SeekBarNode(int value, String showName) {
        this.value = value;
        this.showName = showName;
    }

    public SeekBarNode(String value, String showName) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric string.
        this.value = Integer.parseInt(value);
        this.showName = showName;
    }

    public int getValue() {
        return value;
    }

    public String getShowName() {
        return showName;
    }
}
