package com.taobao.pha.core;

/**
 * Kind of container hosting a PHA page.
 */
public enum PHAContainerType {
  GENERIC, // containerType: generic
  MINIAPP, // containerType: miniapp
  /**
   * Has no string constant in PHAConstants, unlike the other two values.
   */
  EMBEDDED // embedded PHA page
}
