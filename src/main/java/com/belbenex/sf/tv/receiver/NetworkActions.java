package com.belbenex.sf.tv.receiver;

/**
 * 管理网络连接相关的Action或Intent常量
 *
 */
public final class NetworkActions {

    /** 网络连接状态改变Intent */
    public static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /** 无网络连接Intent */
    public static String NO_NETWORK_ACTION = "com.belbenex.sf.tv.NO_NETWORK";

    /** Socket请求超时Intent */
    public static String SOCKET_TIMEOUT_ACTION = "com.belbenex.sf.tv.SOCKET_TIMEOUT_EXCEPTION";

    /** 更新壁纸Intent */
    public static String UPDATE_WALLPAPER_ACTION = "com.belbenex.sf.tv.UPDATE_WALLPAPER";
}
