// Stand-in for WMRouter's ServiceLoader (not served): interface -> implementations registered by the generated ServiceInit classes; singletons are kept.
package com.sankuai.waimai.router.service;

import com.sankuai.waimai.router.core.Debugger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceLoader<I> {

    /** The generated class that calls every ServiceInit_*.init(). */
    private static final String LOADER_INIT = "com.sankuai.waimai.router.generated.ServiceLoaderInit";

    private static final Map<Class<?>, ServiceLoader<?>> SERVICES = new HashMap<>();
    private static final Map<Class<?>, Object> SINGLETONS = new HashMap<>();
    private static boolean sInited;

    private static class Impl {
        final String key;
        final Class<?> clazz;
        final boolean singleton;

        Impl(String key, Class<?> clazz, boolean singleton) {
            this.key = key;
            this.clazz = clazz;
            this.singleton = singleton;
        }
    }

    private final Map<String, Impl> mImpls = new LinkedHashMap<>();

    public static synchronized void lazyInit() {
        if (sInited) {
            return;
        }
        sInited = true;
        try {
            Class.forName(LOADER_INIT).getMethod("init").invoke(null);
        } catch (Exception e) {
            Debugger.fatal(e);
        }
    }

    public static synchronized void put(Class<?> interfaceClass, String key, Class<?> implClass, boolean singleton) {
        ServiceLoader<?> loader = SERVICES.get(interfaceClass);
        if (loader == null) {
            loader = new ServiceLoader<>();
            SERVICES.put(interfaceClass, loader);
        }
        loader.mImpls.put(key, new Impl(key, implClass, singleton));
    }

    @SuppressWarnings("unchecked")
    public static <T> ServiceLoader<T> load(Class<T> interfaceClass) {
        lazyInit();
        synchronized (ServiceLoader.class) {
            ServiceLoader<T> loader = (ServiceLoader<T>) SERVICES.get(interfaceClass);
            return loader != null ? loader : new ServiceLoader<T>();
        }
    }

    public I get(String key) {
        Impl impl = mImpls.get(key);
        return impl == null ? null : create(impl);
    }

    /** The first registered implementation. */
    public I get() {
        for (Impl impl : mImpls.values()) {
            return create(impl);
        }
        return null;
    }

    public List<I> getAll() {
        List<I> list = new ArrayList<>();
        for (Impl impl : mImpls.values()) {
            I service = create(impl);
            if (service != null) {
                list.add(service);
            }
        }
        return list;
    }

    public List<Class<I>> getAllClasses() {
        List<Class<I>> list = new ArrayList<>();
        for (Impl impl : mImpls.values()) {
            list.add(cast(impl.clazz));
        }
        return Collections.unmodifiableList(list);
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> cast(Class<?> clazz) {
        return (Class<T>) clazz;
    }

    @SuppressWarnings("unchecked")
    private I create(Impl impl) {
        try {
            if (impl.singleton) {
                synchronized (SINGLETONS) {
                    Object instance = SINGLETONS.get(impl.clazz);
                    if (instance == null) {
                        instance = newInstance(impl.clazz);
                        SINGLETONS.put(impl.clazz, instance);
                    }
                    return (I) instance;
                }
            }
            return (I) newInstance(impl.clazz);
        } catch (Exception e) {
            Debugger.fatal(e);
            return null;
        }
    }

    /** Through the no-arg constructor, also a private one. */
    private static Object newInstance(Class<?> clazz) throws Exception {
        Constructor<?> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
