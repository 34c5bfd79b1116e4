/*
 * Extends Thread to carry a Handler for reporting network failures, and registers itself with an
 * FDThreadListener when constructed. Its preset fdNetworkExceptionListener turns each of four
 * failure callbacks into an empty message whose what is the matching FDConstants code, which an
 * FDActivity handler shows as a toast. The public flag is the stop signal that onDestroy clears
 * before joining.
 */
package com.briveto.net.fastdevelop.custom;

import android.os.Handler;

import com.briveto.net.fastdevelop.bean.FDConstants;
import com.briveto.net.fastdevelop.listener.FDNetworkExceptionListener;
import com.briveto.net.fastdevelop.listener.FDThreadListener;

/**
 * FDThread
 * <p/>
 * class FDThread extends Thread
 * <p/>
 * 自定义异步线程，实现异步线程异常消息提示
 * <p/>
 * 默认网络异常：处理网络连接超时，处理没取到值，处理网络不可用，处理网络异常
 */
public class FDThread extends Thread {
    /**
     * Cooperative stop flag written from the main thread in onDestroy; run must poll it. It is
     * volatile, so the worker sees that write.
     */
    public volatile boolean flag = true; // Thread标志符

    /**
     * Must be non-null before any exception callback runs, since each callback sends on it
     * directly.
     */
    protected Handler handler; // 向Activity消息接口发送消息

    /**
     * 异步线程异常监听器，在创建线程时即已预置一些常用网络异常
     */
    protected FDNetworkExceptionListener fdNetworkExceptionListener = new FDNetworkExceptionListener() {

        /**
         * 此方法将在网络操作没有取到值的时候执行
         */
        @Override
        public void resultIsNull() {

            // sendEmptyMessage may be called from this worker thread; the message is handled on
            // the Handler's own looper thread.
            handler.sendEmptyMessage(FDConstants.HANDLER_RESULT_ISNULL);
        }

        /**
         * 此方法将在网络操作异常之后执行
         */
        @Override
        public void networkException() {

            handler.sendEmptyMessage(FDConstants.HANDLER_NETWORK_EXCEPTION);
        }

        /**
         * 此方法将在网络操作网络不可用之后执行
         */
        @Override
        public void networkDisable() {

            handler.sendEmptyMessage(FDConstants.HANDLER_NETWORK_DISABLE);
        }

        /**
         * 此方法将在连接超时之后执行
         */
        @Override
        public void connectionTimeOut() {

            handler.sendEmptyMessage(FDConstants.HANDLER_CONNECTION_TIMEOUT);
        }
    };

    /**
     * 在所有的FDThread构造函数中完成异步创建监听器的调用
     */
    private void doFDThreadCreate(FDThreadListener fdThreadListener) {

        if (fdThreadListener != null) {

            // Runs inside the FDThread constructor, before any subclass constructor body, so the
            // listener receives a thread whose subclass fields are not yet set.
            fdThreadListener.fdThreadCreate(this);
        }
    }

    /**
     * @param handler 接收异常消息的handler，不能为空
     */
    public FDThread(Handler handler, FDThreadListener fdThreadListener) {

        // The handler is stored before registering, so the listener already sees it.
        this.handler = handler;

        doFDThreadCreate(fdThreadListener);
    }

    /**
     * 创建线程
     */
    public FDThread(Runnable target, String name, Handler handler, FDThreadListener fdThreadListener) {

        // Each constructor forwards its Thread arguments to the matching Thread constructor, then
        // stores the handler and registers in the same order.
        super(target, name);

        this.handler = handler;

        doFDThreadCreate(fdThreadListener);
    }

    /**
     * 创建线程
     */
    public FDThread(Runnable target, Handler handler, FDThreadListener fdThreadListener) {

        super(target);

        this.handler = handler;

        doFDThreadCreate(fdThreadListener);
    }

    /**
     * 创建线程
     */
    public FDThread(String name, Handler handler, FDThreadListener fdThreadListener) {

        super(name);

        this.handler = handler;

        doFDThreadCreate(fdThreadListener);
    }

    /**
     * 创建线程
     */
    public FDThread(ThreadGroup group, Runnable target, String name, long stackSize, Handler handler, FDThreadListener fdThreadListener) {

        // stackSize is passed through unchanged, and Thread treats it only as a hint.
        super(group, target, name, stackSize);

        this.handler = handler;

        doFDThreadCreate(fdThreadListener);
    }

    /**
     * 创建线程
     */
    public FDThread(ThreadGroup group, Runnable target, String name, Handler handler, FDThreadListener fdThreadListener) {

        super(group, target, name);

        this.handler = handler;

        doFDThreadCreate(fdThreadListener);
    }

    /**
     * 创建线程
     */
    public FDThread(ThreadGroup group, Runnable target, Handler handler, FDThreadListener fdThreadListener) {

        super(group, target);

        this.handler = handler;

        doFDThreadCreate(fdThreadListener);
    }

    /**
     * 创建线程
     */
    public FDThread(ThreadGroup group, String name, Handler handler, FDThreadListener fdThreadListener) {

        super(group, name);

        this.handler = handler;

        doFDThreadCreate(fdThreadListener);
    }
}
