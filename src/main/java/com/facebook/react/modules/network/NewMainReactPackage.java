package com.facebook.react.modules.network;

import com.facebook.react.shell.MainReactPackage;

/**
 * 应用的 React 主包，代替 MainReactPackage
 */
public class NewMainReactPackage extends MainReactPackage {
}
