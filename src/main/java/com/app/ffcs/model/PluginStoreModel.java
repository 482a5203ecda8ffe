/*
 * Stores downloaded plugin records in the "plugins" SharedPreferences file and mirrors them in an
 * in-memory list that getLatelyPlugin scans. onCreate must be called to fill the list after the
 * singleton is built, and addPlugin writes synchronously and then reloads the whole list.
 */
package com.app.ffcs.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ffcs.bean.PluginBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 插件记录，存在 SharedPreferences 中：键为版本号，值为 bundle 文件路径
 */
public class PluginStoreModel {
    private static PluginStoreModel one;
    private final SharedPreferences mPrefs;
    private final List<PluginBean> mPlugins = new ArrayList<>();

    public static synchronized PluginStoreModel getPluginStoreModel(Context context) {
        if (one == null) {
            one = new PluginStoreModel(context.getApplicationContext());
        }
        return one;
    }

    private PluginStoreModel(Context context) {
        mPrefs = context.getSharedPreferences("plugins", Context.MODE_PRIVATE);
    }

    /**
     * 加载已保存的插件记录
     */
    public synchronized void onCreate() {
        mPlugins.clear();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            // Each key is parsed as the int version, so every key in this file has to be numeric.
            mPlugins.add(new PluginBean(String.valueOf(entry.getValue()), Integer.parseInt(entry.getKey())));
        }
    }

    public synchronized void addPlugin(PluginBean bean) {
        // Keyed by version, so saving the same version again replaces its old path instead of
        // adding a second record.
        mPrefs.edit().putString(String.valueOf(bean.version), bean.pluginName).commit();
        onCreate();
    }

    /**
     * 最新（版本号最大）的插件，没有时为 null
     */
    public synchronized PluginBean getLatelyPlugin() {
        // With stored versions 3, 7 and 5 this returns the bean for 7; an empty list, including
        // one before onCreate has run, gives null.
        PluginBean lately = null;
        for (PluginBean bean : mPlugins) {
            if (lately == null || bean.version > lately.version) {
                lately = bean;
            }
        }
        return lately;
    }
}
