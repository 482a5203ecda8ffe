/*
 * Pairs an extracted plugin bundle's absolute path with its version, as written by
 * DownloadPluginService and read back by PluginStoreModel.
 */
package com.app.ffcs.bean;

/**
 * 已下载的插件：pluginName 是解压后 bundle 文件的完整路径
 */
public class PluginBean {
    public String pluginName;
    public int version;

    public PluginBean(String pluginName, int version) {
        this.pluginName = pluginName;
        this.version = version;
    }
}
