/*
 * React Native bridge module that gives JavaScript a constant map and turns login and logout calls
 * into JPush alias requests. setUserInfo stores the user id and sets it as the alias, and
 * deletAlias clears the alias. Both go through setAlaia, which bumps the shared sequence counter
 * in TagAliasOperatorHelper and passes the request to its handleAction with the application
 * context.
 */
package com.welravia.jpush.utils;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welravia.jpush.TagAliasOperatorHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 从原生给RN提供常量和接收RN数据
 */

public class FromRNData extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public FromRNData(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name, so renaming it breaks every JS caller.
        return "FromRNData";
    }

    /**
     * 提供给RN进行调用的常量
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> params = new HashMap<>();
        params.put("Constant", "我是常量，传递给RN");
        return params;
    }

    /**
     * rn把用户信息（登录用户名）传递到原生java，保存后设置为推送别名。
     *
     * @param useId 用户ID
     */
    @ReactMethod
    public void setUserInfo(String useId) {
        // The id is stored under the key "userId" through SPUtils before the alias request is
        // sent.
        SPUtils.saveUseId(reactContext, "userId", useId);// 将用户信息保存到共享首选项
        setAlaia(useId, TagAliasOperatorHelper.ACTION_SET, true);// 设置别名
    }

    /**
     * 删除别名，（退出登陆时调用）
     */
    @ReactMethod
    public void deletAlias() {
        // Sends two requests in this order: a set action with an empty alias, then a delete
        // action.
        setAlaia("", TagAliasOperatorHelper.ACTION_SET, true);
        setAlaia("", TagAliasOperatorHelper.ACTION_DELETE, true);
    }

    /**
     * 设置别名
     * 
     * @param useId 别名，userId用户ID
     * @param actionSet 动作 2 设置 3 删除
     * @param isAliasAction boolean别名操作
     */
    private void setAlaia(String useId, int actionSet, boolean isAliasAction) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = actionSet;
        // The shared counter is incremented before the bean is sent, and its new value is passed
        // as this request's sequence number.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = useId;
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(reactContext.getApplicationContext(),
            TagAliasOperatorHelper.sequence, tagAliasBean);
    }


}
