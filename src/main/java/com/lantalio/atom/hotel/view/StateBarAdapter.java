/*
 * Contract through which a state bar gets its state labels, its count, the current index and a
 * view for each position.
 */
package com.lantalio.atom.hotel.view;

import android.view.View;

import java.util.List;

public interface StateBarAdapter {

    int getStatesLength();

    List<String> getStates();

    /**
     * 根据位置构建对应的StateView
     *
     * @return view
     */
    View getStateItemView(int itemIndex, int currentIndex, int itemsCount);

    int getCurrentStateIndex();
}
