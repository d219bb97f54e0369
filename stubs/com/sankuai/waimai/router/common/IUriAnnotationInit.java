// Stand-in for WMRouter's IUriAnnotationInit (not served): implemented by the generated URI table.
package com.sankuai.waimai.router.common;

public interface IUriAnnotationInit {
    void init(UriAnnotationHandler handler);
}
