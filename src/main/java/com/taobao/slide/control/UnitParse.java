/*
 * Parses a single comparison of the form key, operator, value into fields and evaluates it against
 * one client property. The static block maps every operator symbol to its enum constant and builds
 * BASE_FORMAT from those symbols. compile or the constructor splits an expression with that
 * pattern, and match then hands the stored operator and value to the ICompare that the LocalProp
 * supplies. The literals ANY and NONE skip parsing and make match return true or false whatever
 * the property is.
 */
package com.taobao.slide.control;

import android.text.TextUtils;

import com.taobao.slide.compare.ICompare;
import com.taobao.slide.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.taobao.slide.core.Constants.PROP_DIDHASH;

/**
 * 该类做为[解析]基本表达式, 语法:key + [OPERATOR] + val </br>
 * 基本表达式:用于对[客户端属性]进行一次比较 </br>
 */
public class UnitParse {
    
    /**
     * Whole-expression literal that the constructor stores as the key without parsing; match
     * returns true for it.
     */
    public static final String EXP_ANY = "ANY";
    
    /**
     * Counterpart of EXP_ANY for which match always returns false.
     */
    public static final String EXP_NONE = "NONE";
    
    /**
     * Each constant carries the symbol text the parser recognizes, and that symbol is its lookup
     * key in OPERATOR_SYMBOL_MAP.
     */
    public enum OPERATOR {
        EQUALS("="), // 等于
        GREATER_EQUALS(">="), // 大于等于
        LESS_EQUALS("<="), // 小于等于
        GREATER(">"), // 大于
        LESS("<"), // 小于
        NOT_EQUALS("!="), // 不等于
        FUZZY("~="), // 模糊匹配
        NOT_FUZZY("!~"), // 不模糊匹配
        IN("\u2282"), // 集合in
        NOT_IN("\u2284"); // 集合not in
        
        public String symbol;
        
        public String getSymbol() {
            return symbol;
        }
        
        private OPERATOR(String symbol) {
            this.symbol = symbol;
        }
        
    }
    
    /**
     * 分析表达式: key + 运算符 + 值
     */
    public static final Pattern BASE_FORMAT;
    
    /**
     * Reverse index from symbol text to constant, filled once in the static block; the constructor
     * uses it to turn the matched operator group into an OPERATOR.
     */
    public static final Map<String, OPERATOR> OPERATOR_SYMBOL_MAP;
    
    static {
        OPERATOR_SYMBOL_MAP = new HashMap<>();
        List<String> symbolList = new ArrayList<>();
        for (OPERATOR opr : UnitParse.OPERATOR.values()) {
            OPERATOR_SYMBOL_MAP.put(opr.getSymbol(), opr);
            symbolList.add(opr.getSymbol());
            
        }
        
        // The text CommonUtil builds from all symbols fills the second capture group, so operators
        // come from the enum's symbols; group 1 takes a word-character key and group 3 takes the
        // rest as the value.
        String pregs = CommonUtil.formatOperateSymbols(symbolList);
        BASE_FORMAT = Pattern.compile(String.format("^\\s*(\\w+)\\s*(%s)\\s*(.+)\\s*$", pregs));
    }
    
    public String key;
    
    public OPERATOR opr;
    
    public String val;
    
    public static UnitParse compile(String exp) {
        return new UnitParse(exp);
    }
    
    /**
     * Apart from the ANY/NONE checks the key is not consulted; the property's own ICompare decides
     * how its value relates to val.
     */
    public boolean match(LocalProp localProp) {
        // ANY and NONE are checked before the null test, so they decide the result even when
        // localProp is null.
        if (this.key.equals(EXP_ANY)) {
            return true;
        }
        
        if (this.key.equals(EXP_NONE)) {
            return false;
        }
        
        boolean suc = false;
        
        if (localProp == null || localProp.getCompare() == null) {
            // 为空时，所有的表达式都为false
            return suc;
        }
        
        ICompare compare = localProp.getCompare();
        String target = localProp.getValue();
        
        // For every operator the property's value is passed first and the parsed val second.
        switch (opr) {
            case EQUALS:
                suc = compare.equals(target, val);
                break;
            case GREATER:
                suc = compare.greater(target, val);
                break;
            case GREATER_EQUALS:
                suc = compare.greaterEquals(target, val);
                break;
            case IN:
                suc = compare.in(target, val);
                break;
            case LESS:
                suc = compare.less(target, val);
                break;
            case LESS_EQUALS:
                suc = compare.lessEquals(target, val);
                break;
            case NOT_EQUALS:
                suc = compare.equalsNot(target, val);
                break;
            case FUZZY:
                suc = compare.fuzzy(target, val);
                break;
            case NOT_FUZZY:
                suc = compare.fuzzyNot(target, val);
                break;
            case NOT_IN:
                suc = compare.notIn(target, val);
                break;
            default:
                suc = false;
        }
        
        return suc;
    }
    
    public UnitParse(String exp) {
        // Only the exact strings ANY and NONE take this path, and opr and val stay null. With
        // surrounding spaces they go to the pattern, which needs an operator, so " ANY " throws.
        if (EXP_ANY.equals(exp) || EXP_NONE.equals(exp)) {
            key = exp;
        } else {
            Matcher matcher = BASE_FORMAT.matcher(exp);
            // The pattern is anchored with ^ and $, so find succeeds only when the whole string is
            // one expression. For example "ttid = abc" gives key "ttid", opr EQUALS and val "abc".
            if (matcher.find()) {
                key = matcher.group(1);
                opr = OPERATOR_SYMBOL_MAP.get(matcher.group(2));
                val = matcher.group(3);
                // A did_hash key is accepted only with "="; any other operator is rejected at
                // parse time.
                if ((key.equals(PROP_DIDHASH)) && opr != OPERATOR.EQUALS) {
                    throw new IllegalArgumentException(String.format("invalid hash exp:%s", exp));
                }
            } else {
                // Input that does not fit key, operator, value throws instead of yielding a
                // half-filled instance.
                throw new IllegalArgumentException(String.format("fail parse exp:%s", exp));
            }
        }
    }
    
    @Override
    public String toString() {
        // Rebuilds the expression without the whitespace the pattern allowed, so " ttid = abc"
        // prints "ttid=abc"; for ANY or NONE only the key appears.
        return String.format("%s%s%s", key, opr == null ? "" : opr.getSymbol(),
                TextUtils.isEmpty(val) ? "" : val);
    }
}
