/*
 * Keeps callbacks in a copy-on-write list with no nulls or duplicates (by equals); getCallBacks
 * hands out the live list, and iterating it sees a snapshot even while callbacks are added.
 */
package com.misaza.time.wallet.heromvp.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A model keeps the callbacks its results go to.
 */
public class BaseModel<T> {
    private final List<T> callBacks = new CopyOnWriteArrayList<>();

    public void addCallBack(T callBack) {
        if (callBack != null && !callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public List<T> getCallBacks() {
        return callBacks;
    }
}
