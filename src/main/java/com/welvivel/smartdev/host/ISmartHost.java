/*
 * Declares host lifecycle actions: launching the local system, and starting, restarting and
 * resetting the main service.
 */
package com.welvivel.smartdev.host;

public interface ISmartHost {

    /**
     * 启动主机本地系统
     * */
    void launchHostSystem();

    /**
     * 启动主服务
     * */
    void startHostMainService();
    /**
     * 重启主服务
     * */
    void restartHostMainService();
    /**
     * 重置主服务
     * */
    void resetHostMainService();

}
