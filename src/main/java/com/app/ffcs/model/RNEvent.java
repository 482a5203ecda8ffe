/*
 * Carries an op name and an insertion-ordered map of values and is posted on RxBus, as
 * OperationPresenter does with EVENT_SCAN. get returns the default only when a key is absent, so a
 * key stored with null still gives null.
 */
package com.app.ffcs.model;

import java.util.LinkedHashMap;

public class RNEvent {
    private String op ;

    private LinkedHashMap<String, Object> params ;

    public RNEvent(String op) {
        this.op = op;
        this.params = new LinkedHashMap<String, Object>();
    }

    public String getOp() {
        return op;
    }

    public void put(String key, Object value) {
        this.params.put(key, value);
    }

    public Object get(String key, Object defaultVal){
        if(this.params.containsKey(key)){
            return this.params.get(key);
        }
        return defaultVal;
    }

    public Object get(String key){
        return this.get(key, null);
    }
}
