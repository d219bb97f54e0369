/*
 * Splits a URL at its first '?' into a head and a list of key=value pairs sorted by key. Callers
 * can drop pairs by key or look values up, and toString rebuilds a URL from what remains. Example:
 * "a/b?w=2&h=1" gives head "a/b", pairs h=1 then w=2, and toString "a/b?h=1&w=2".
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The url decompose tool bean.
 * This is not thread safe!
 */
public final class UrlDecomposeBean {

    /**
     * the original url
     */
    public final String url;

    /**
     * "url { args list }-->head": the part of the url before '?'
     */
    public final String head;

    /**
     * "url { args list }-->key-value args": the key=value parameters after '?', sorted by key
     */
    public final List<KVPair> kVList;

    /**
     * A trailing '?' gives an empty argument string and no pairs. Every '&' segment must contain
     * '=', so "a?x" throws IllegalArgumentException, as does an empty segment such as the one in
     * "a?x=1&&y=2". A trailing '&' is dropped by split. The sort is stable, so repeated keys keep
     * their original relative order.
     */
    public UrlDecomposeBean(@NonNull String originUrl) {
        url = originUrl;
        int beginIndex = originUrl.indexOf('?');
        String argstr;
        if (-1 == beginIndex) {
            head = originUrl;
            argstr = null;
        } else {
            head = originUrl.substring(0, beginIndex);
            argstr = originUrl.substring(beginIndex + 1);
        }
        kVList = new ArrayList<>();
        if (!TextUtils.isEmpty(argstr)) {
            for (String s : argstr.split("&")) {
                kVList.add(new KVPair(s));
            }
        }
        Collections.sort(kVList);
    }

    /**
     * Removes every pair, duplicates included, whose key appears in keys, and keeps the rest in
     * sorted order; an empty list changes nothing.
     */
    public void excludeKeys(@NonNull List<String> keys) {
        List<KVPair> tmp = new LinkedList<>(kVList);
        Map<String, Object> map = new HashMap<>();
        for (String k : keys) {
            map.put(k, new Object());
        }
        kVList.clear();
        for (KVPair pair : tmp) {
            if (!map.containsKey(pair.mKey)) {
                kVList.add(pair);
            }
        }
    }

    /**
     * Returns the first match, which for a repeated key is the one that came first in the URL.
     * Returns null when the key is absent and an empty string for "k=".
     */
    public String getValueByKey(@NonNull String key) {
        for (KVPair kvPair : kVList) {
            if (kvPair.mKey.equals(key)) {
                return kvPair.mValue;
            }
        }
        return null;
    }

    public String obtainValueByKey(@NonNull String key) {
        for (KVPair kvPair : kVList) {
            if (kvPair.mKey.equals(key)) {
                return kvPair.mValue;
            }
        }
        throw new NoSuchElementException(String.format("URI [%1$s] must exist key [%2$s]!", url, key));
    }

    /**
     * Values are written back as stored, with no encoding, and the trailing '&' is removed. With
     * no pairs only the head is returned, so "a?" becomes "a".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(head);
        if (kVList.size() > 0) {
            sb.append('?');
            for (KVPair pair : kVList) {
                sb.append(pair.mKey);
                sb.append('=');
                sb.append(pair.mValue);
                sb.append('&');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * the parameter part of url，for example:
     *
     * "category=AVATAR"
     * "height=200"
     * "width=200"
     *
     */
    public static class KVPair implements Comparable<KVPair> {

        /**
         * the key of parameter
         */
        public final String mKey;

        /**
         * the value of parameter key
         */
        public final String mValue;

        /**
         * Splits at the first '=', so "a=b=c" gives key "a" and value "b=c".
         */
        public KVPair(@NonNull String kv) {
            int i = kv.indexOf('=');
            if (-1 == i) {
                throw new IllegalArgumentException("the parameter formatter must be xxx=yyy!");
            }
            mKey = kv.substring(0, i);
            mValue = kv.substring(i + 1);
        }

        public KVPair(@NonNull String key, @NonNull String value) {
            this.mKey = key;
            this.mValue = value;
        }

        /**
         * Compares keys only, case-sensitively by character code, so "B" sorts before "a".
         */
        @Override
        public int compareTo(@NonNull KVPair o) {
            return mKey.compareTo(o.mKey);
        }

    }

}
