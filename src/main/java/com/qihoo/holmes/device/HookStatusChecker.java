package com.qihoo.holmes.device;

import android.util.Base64;

import java.util.concurrent.Semaphore;

final class HookStatusChecker implements Runnable {
    final StringBuilder builder;
    final Semaphore semaphore;

    HookStatusChecker(StringBuilder builder, Semaphore semaphore) {
        this.builder = builder;
        this.semaphore = semaphore;
    }

    @Override
    public void run() {
        // 抛出异常以获取当前线程的调用栈，逐帧比对类名与方法名
        try {
            throw new Exception("test");
        } catch (Exception e) {
            StackTraceElement[] traceElements = e.getStackTrace();
            for (StackTraceElement element : traceElements) {
                String className = new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=", Base64.NO_WRAP));
                String firstMethodName = new String(Base64.decode("bWFpbg==", Base64.NO_WRAP));
                String secondMethodName = new String(Base64.decode("aGFuZGxlSG9va2VkTWV0aG9k", Base64.NO_WRAP));

                if (element.getClassName().equals(className) && element.getMethodName().equals(firstMethodName)) {
                    builder.append("1");
                }
                if (element.getClassName().equals(className) && element.getMethodName().equals(secondMethodName)) {
                    builder.append("1");
                }
            }
            semaphore.release();
        }
    }
}
