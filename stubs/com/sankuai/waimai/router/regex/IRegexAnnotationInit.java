// Stand-in for WMRouter's IRegexAnnotationInit (not served): implemented by the generated regex table.
package com.sankuai.waimai.router.regex;

public interface IRegexAnnotationInit {
    void init(RegexAnnotationHandler handler);
}
