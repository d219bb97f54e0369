// Stand-in for WindVane's offline package config (not served).
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
