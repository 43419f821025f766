package com.bravinix.library.location.baidu;

import android.os.Build;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Picks an implementation of a service interface for the running platform: the class registered
 * for the highest API level not above the device's that loads, has a no-argument constructor and
 * implements the interface; otherwise the default given at construction.
 */
public abstract class ServiceHolder<T> {

    private final Class<T> serviceInterface;
    private final T defaultImplementation;
    private final Map<Integer, String> implementations = new TreeMap<>();

    protected ServiceHolder(Class<T> serviceInterface, T defaultImplementation) {
        this.serviceInterface = serviceInterface;
        this.defaultImplementation = defaultImplementation;
    }

    protected final void register(int minApiLevel, String className) {
        implementations.put(minApiLevel, className);
    }

    public final T get() {
        T chosen = defaultImplementation;
        for (Map.Entry<Integer, String> entry : implementations.entrySet()) {
            if (entry.getKey() > Build.VERSION.SDK_INT) {
                break;
            }
            try {
                Class<?> clazz = Class.forName(entry.getValue());
                if (serviceInterface.isAssignableFrom(clazz)) {
                    chosen = serviceInterface.cast(clazz.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                Log.w(ServiceHolder.class.getSimpleName(), "no " + entry.getValue() + ", keeping " + chosen);
            }
        }
        return chosen;
    }
}
