/*
 * Keeps a registry of Observer callbacks grouped by an arbitrary key, so that a BroadcastReceiver
 * subclass can fan notifications out to them; the class is abstract, so the receiving logic lives
 * in subclasses. Every registration, removal and notification goes through one monitor on this
 * instance, and a null key is replaced by the private globalKey object. Notifying calls update()
 * on each observer of one key or of every key while still inside that monitor, so each callback
 * runs with the lock held.
 */
package com.bokecc.sskt.base.OkhttpNet;

import android.content.BroadcastReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ObservableBroadcastReceiver extends BroadcastReceiver {
    /**
     * 回调列表
     */
    private final Map<Object, CopyOnWriteArrayList<Observer>> observerMap = new ConcurrentHashMap<>();

    /**
     * 全局的key
     */
    private final Object globalKey = new Object();

    /**
     * 注册通知，默认key为globalKey
     *
     * @param observer 回调
     */
    public void register(Observer observer) {
        register(null, observer);
    }

    /**
     * 注册通知，可以指定key为任意对象
     *
     * @param observer 回调
     */
    public void register(Object key, Observer observer) {
        if(null == observer){
            throw new NullPointerException("observer == null");
        }

        // The lock makes the get-then-put pair atomic; without it, two threads registering under a
        // new key could each create a list, and one registration would be lost.
        synchronized (this) {
            key = null == key ? globalKey : key;
            CopyOnWriteArrayList<Observer> observers = observerMap.get(key);
            if(null == observers){
                observers = new CopyOnWriteArrayList<>();
            }
            // Duplicates are ignored, so registering the same observer twice under one key still
            // gives one update() per notification.
            if(!observers.contains(observer)){
                observers.add(observer);
                observerMap.put(key, observers);
            }
        }
    }

    /**
     * 取消默认globalKey的通知
     *
     * @param observer
     */
    public void unregister(Observer observer) {
        // Only the list under globalKey is searched, so an observer registered under any other key
        // stays registered; an emptied list is left in the map.
        synchronized (this) {
            CopyOnWriteArrayList<Observer> observers = observerMap.get(globalKey);
            if(null != observers && observers.contains(observer)){
                observers.remove(observer);
            }
        }
    }

    /**
     * 取消指定key的所有通知
     *
     * @param key
     */
    public void unregister(Object key) {
        synchronized (this) {
            // Drops the whole list for the key, so every observer under it stops receiving
            // notifications.
            key = null == key ? globalKey : key;
            if(observerMap.containsKey(key)){
                observerMap.remove(key);
            }
        }
    }

    /**
     * 取消指定key的通知
     *
     * @param key
     * @param observer
     */
    public void unregister(Object key, Observer observer) {
        if(null == observer){
            return;
        }

        synchronized (this) {
            key = null == key ? globalKey : key;
            if(observerMap.containsKey(key)){
                CopyOnWriteArrayList<Observer> observers = observerMap.get(key);
                if(observers.contains(observer)){
                    observers.remove(observer);
                }
            }
        }
    }

    /**
     * 取消所有注册的通知
     */
    public void unregisterAll() {
        synchronized (this) {
            if(observerMap.size() > 0){
                observerMap.clear();
            }
        }
    }

    /**
     * 通知指定key的观察者
     */
    public void notifyObservers(Object key) {
        synchronized (this) {
            key = null == key ? globalKey : key;
            CopyOnWriteArrayList<Observer> observers = observerMap.get(key);
            // A key with no list, or an empty one, does nothing.
            if(null != observers && observers.size() > 0){
                for(Observer observer : observers){
                    observer.update();
                }
            }
        }
    }

    /**
     * 通知所有的观察者
     */
    public void notifyObservers() {
        synchronized (this) {
            for(Map.Entry<Object, CopyOnWriteArrayList<Observer>> entry : observerMap.entrySet()){
                // Walks every key, the global one included, in whatever order the map iterates,
                // which ConcurrentHashMap does not fix.
                CopyOnWriteArrayList<Observer> observers = observerMap.get(entry.getKey());
                for(Observer observer : observers){
                    observer.update();
                }
            }
        }
    }
}
