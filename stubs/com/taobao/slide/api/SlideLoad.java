// Stand-in for the Slide config SDK (not served): keeps subscriptions; no Slide server is reached, so results only come when one is handed in with notify().
package com.taobao.slide.api;

import com.taobao.slide.model.ResultDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideLoad {
    private static final SlideLoad INSTANCE = new SlideLoad();

    private final Map<SlideSubscriber, String[]> subscribers = new HashMap<>();

    public static SlideLoad getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(String[] podNames, SlideSubscriber subscriber) {
        if (podNames != null && subscriber != null) {
            subscribers.put(subscriber, podNames.clone());
        }
    }

    public synchronized void unSubscribe(SlideSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /** Hands pod results to every subscriber of those pods, on its handler when it has one. */
    public void notify(final Map<String, ResultDO> results) {
        List<Map.Entry<SlideSubscriber, String[]>> entries;
        synchronized (this) {
            entries = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<SlideSubscriber, String[]> entry : entries) {
            final Map<String, ResultDO> matching = new HashMap<>();
            for (String pod : entry.getValue()) {
                if (results.containsKey(pod)) {
                    matching.put(pod, results.get(pod));
                }
            }
            if (matching.isEmpty()) {
                continue;
            }
            final SlideSubscriber subscriber = entry.getKey();
            if (subscriber.getHandler() != null) {
                subscriber.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        subscriber.onNotify(matching);
                    }
                });
            } else {
                subscriber.onNotify(matching);
            }
        }
    }
}
