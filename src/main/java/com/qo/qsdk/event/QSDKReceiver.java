/*
 * Base for event subscribers: each instance puts a weak reference to itself in a shared static
 * list when constructed, and leaves it on detach or after being garbage collected. Publisher
 * drives the flow: visit walks the list, scanSubscriber maps each event id named by @QSDKSubscribe
 * methods to a Dispatcher once per instance, and handle looks the id up and passes the parameters
 * on, returning false for unmapped ids.
 */
package com.qo.qsdk.event;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 订阅者
 */
public abstract class QSDKReceiver {

    /**
     * Copy-on-write list, so visit iterates a snapshot; registrations or detaches made during a
     * pass take effect from the next pass.
     */
    static CopyOnWriteArrayList<WeakReference<QSDKReceiver>> mContainer = new CopyOnWriteArrayList<>();

    private WeakReference<QSDKReceiver> mThisWeakRef;

    protected Map<Integer, IDispatcher> mEvents = new ConcurrentHashMap<>();

    private boolean mScanned;

    //向mContainer中加入本身的弱引用,
    public QSDKReceiver() {
        mThisWeakRef = new WeakReference<QSDKReceiver>(this);
        mContainer.add(0, mThisWeakRef);
    }

    //从mContainer删除当前对象的弱引用
    public void detach() {
        mContainer.remove(mThisWeakRef);
    }

    /**
     * Methods come from this object's class, while the subscriber argument becomes the target
     * given to each Dispatcher; Publisher passes the receiver itself. mScanned is set even when
     * nothing is found, so scanning runs once.
     */
    void scanSubscriber(Object subscriber) {

        List<Method> methods = searchDeclaredMethods(getClass(), QSDKReceiver.class);
        if (methods == null || methods.isEmpty()) {
            mScanned = true;
            return;
        }

        for (Method method : methods) {
            QSDKSubscribe sub = method.getAnnotation(QSDKSubscribe.class);
            if (sub == null) {
                continue;
            }

            int[] events = sub.event();
            IDispatcher dispatcher = new Dispatcher(subscriber, method);

            for (int event : events) {
                // First mapping wins: subclass methods are listed before superclass ones, so a
                // subclass handler beats an inherited one for the same event; within one class the
                // winner follows getDeclaredMethods order, which is unspecified.
                if (!mEvents.containsKey(event)) {
                    mEvents.put(event, dispatcher);
                }
            }
        }

        mScanned = true;
    }

    /**
     * Walks from subClz up to, but excluding, superClz, so superClz must be an ancestor of subClz;
     * returns an empty list, never null.
     */
    private static List<Method> searchDeclaredMethods(Class<?> subClz, Class<?> superClz) {
        List<Method> result = null;
        Class<?> current = subClz;
        while (current != superClz) {
            Method[] methods = current.getDeclaredMethods();
            if (methods != null && methods.length > 0) {
                if (result == null) {
                    result = new ArrayList<Method>(methods.length);
                }

                result.addAll(Arrays.asList(methods));
            }

            current = current.getSuperclass();
        }

        return result == null ? Collections.<Method>emptyList() : result;
    }

    boolean hasScanned() {
        return mScanned;
    }

    protected boolean handle(int eventId, Object... params) {
        IDispatcher disp = mEvents.get(eventId);
        if (disp == null) {
            return false;
        }

        disp.dispatch(params);
        return true;
    }

    public interface Visitor<T> {
        void visit(T what, int eventId, Object... params);
    }

    /**
     * Dead references are collected during the loop and removed in one call afterwards.
     */
    static <T> void visit(Visitor<T> visitor, int eventId, Object... params) {
        Collection<WeakReference<QSDKReceiver>> deadRefs = null;
        for (WeakReference<QSDKReceiver> ref : mContainer) {
            QSDKReceiver receiver = ref.get();
            if (receiver == null) {
                if (deadRefs == null) {
                    deadRefs = new ArrayList<>();
                }

                deadRefs.add(ref);
                continue;
            }

            visitor.visit((T) receiver, eventId, params);
        }

        if (deadRefs != null) {
            mContainer.removeAll(deadRefs);
        }
    }
}
