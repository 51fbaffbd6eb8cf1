/*
 * Process-wide Observable that relays favorite on/off flags and changed detail params between the
 * registered HotelDetailDataHelper instances. Observers are called synchronously, on the thread
 * that calls notifyObservers.
 */
package com.lantalio.atom.hotel.ui.activity;

import java.util.Observable;

/**
 * 收藏夹数据同步可观察者：为了统一管理几个收藏夹的统一更新
 */
public class HotelFavorSynchronizeObservable extends Observable {

	private static HotelFavorSynchronizeObservable instance;
	
	private HotelFavorSynchronizeObservable(){
		
	}
	
	/**
	 * Creates the single instance on first use, inside a lock on the class.
	 */
	public static HotelFavorSynchronizeObservable getInstance() {
		if (instance == null) {
			synchronized (HotelFavorSynchronizeObservable.class) {
				if (instance == null) {
					instance = new HotelFavorSynchronizeObservable();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void notifyObservers(Object data) {
	    // java.util.Observable skips notification unless the changed flag is set, so it is set on
	    // every call here; the base method then clears it.
	    setChanged();
		super.notifyObservers(data);
	}
}
