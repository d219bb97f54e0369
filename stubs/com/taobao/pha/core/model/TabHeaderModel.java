// Stand-in for the PHA SDK's TabHeaderModel (not served): a page model kind the page view factory tells apart.
package com.taobao.pha.core.model;

public class TabHeaderModel extends PageModel {
}
