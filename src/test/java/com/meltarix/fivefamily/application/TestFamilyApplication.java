/*
 * Replaces the application under Robolectric. Before normal start-up it nulls the static instance
 * field of EMClient and of HuanxinManager through reflection, so each test begins without the
 * previous test's singletons.
 */
package com.meltarix.fivefamily.application;

import com.hyphenate.chat.EMClient;
import com.meltarix.fivefamily.im.HuanxinManager;

import java.lang.reflect.Field;

/**
 * Robolectric 按名字（Test + 应用类名，同一包）找到并代替 FamilyApplication。它为每个测试新建一个
 * Application，相当于一个新进程，但静态单例留在同一个 JVM 里：HuanxinManager.init 会在旧的 EMClient
 * 上再登记一遍监听器（事件被处理两次），旧测试的界面也还在界面栈里。所以先丢掉这两个单例，
 * 像新进程一样从头开始（IM 替代品按账号存的会话是静态的，仍然保留）。
 */
public class TestFamilyApplication extends FamilyApplication {

    @Override
    public void onCreate() {
        try {
            for (Class<?> type : new Class<?>[]{EMClient.class, HuanxinManager.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                // A null target writes the static field, so super.onCreate below runs with both
                // fields already empty.
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
