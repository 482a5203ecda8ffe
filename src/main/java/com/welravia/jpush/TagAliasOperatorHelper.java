/*
 * Forwards alias requests to JPushInterface through one lazily created shared instance.
 * handleAction sets or deletes the alias carried by the bean and tags the request with the
 * caller's sequence number.
 */
package com.welravia.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 别名操作：action 2 设置，3 删除
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    /** 每次请求前加一 */
    public static int sequence = 1;
    private static TagAliasOperatorHelper one;

    public static TagAliasOperatorHelper getInstance() {
        if (one == null) {
            one = new TagAliasOperatorHelper();
        }
        return one;
    }

    private TagAliasOperatorHelper() {

    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Null beans, beans not flagged as alias actions and action codes other than 2 and 3 all
        // end with no request sent.
        if (tagAliasBean == null || !tagAliasBean.isAliasAction) {
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                // The sequence passed on is the parameter, which hides the static field of the
                // same name.
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }
}
