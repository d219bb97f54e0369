// Stand-in for the Slide config SDK's helpers (not served): builds the operator alternation for expression parsing.
package com.taobao.slide.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public final class CommonUtil {

    /**
     * "a|b|…" of the quoted symbols, longest first so ">=" is tried before ">".
     */
    public static String formatOperateSymbols(List<String> symbols) {
        List<String> sorted = new ArrayList<>(symbols);
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String symbol : sorted) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(Pattern.quote(symbol));
        }
        return sb.toString();
    }

    private CommonUtil() {
    }
}
