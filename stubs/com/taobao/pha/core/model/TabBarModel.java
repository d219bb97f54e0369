// Stand-in for the PHA SDK's TabBarModel (not served): a page model kind the page view factory tells apart.
package com.taobao.pha.core.model;

public class TabBarModel extends PageModel {
}
