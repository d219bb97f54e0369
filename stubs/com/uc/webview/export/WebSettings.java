// Stand-in for the UC web core's settings (not served): hands every setting to the system WebView's settings.
package com.uc.webview.export;

@SuppressWarnings("deprecation")
public class WebSettings extends android.webkit.WebSettings {
    private final android.webkit.WebSettings mBase;

    public WebSettings(android.webkit.WebSettings base) {
        mBase = base;
    }

    @Override
    public void setNavDump(boolean a0) {
        mBase.setNavDump(a0);
    }

    @Override
    public boolean getNavDump() {
        return mBase.getNavDump();
    }

    @Override
    public void setSupportZoom(boolean a0) {
        mBase.setSupportZoom(a0);
    }

    @Override
    public boolean supportZoom() {
        return mBase.supportZoom();
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean a0) {
        mBase.setMediaPlaybackRequiresUserGesture(a0);
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return mBase.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public void setBuiltInZoomControls(boolean a0) {
        mBase.setBuiltInZoomControls(a0);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return mBase.getBuiltInZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean a0) {
        mBase.setDisplayZoomControls(a0);
    }

    @Override
    public boolean getDisplayZoomControls() {
        return mBase.getDisplayZoomControls();
    }

    @Override
    public void setAllowFileAccess(boolean a0) {
        mBase.setAllowFileAccess(a0);
    }

    @Override
    public boolean getAllowFileAccess() {
        return mBase.getAllowFileAccess();
    }

    @Override
    public void setAllowContentAccess(boolean a0) {
        mBase.setAllowContentAccess(a0);
    }

    @Override
    public boolean getAllowContentAccess() {
        return mBase.getAllowContentAccess();
    }

    @Override
    public void setLoadWithOverviewMode(boolean a0) {
        mBase.setLoadWithOverviewMode(a0);
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return mBase.getLoadWithOverviewMode();
    }

    @Override
    public void setEnableSmoothTransition(boolean a0) {
        mBase.setEnableSmoothTransition(a0);
    }

    @Override
    public boolean enableSmoothTransition() {
        return mBase.enableSmoothTransition();
    }

    @Override
    public void setUseWebViewBackgroundForOverscrollBackground(boolean a0) {
        mBase.setUseWebViewBackgroundForOverscrollBackground(a0);
    }

    @Override
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return mBase.getUseWebViewBackgroundForOverscrollBackground();
    }

    @Override
    public void setSaveFormData(boolean a0) {
        mBase.setSaveFormData(a0);
    }

    @Override
    public boolean getSaveFormData() {
        return mBase.getSaveFormData();
    }

    @Override
    public void setSavePassword(boolean a0) {
        mBase.setSavePassword(a0);
    }

    @Override
    public boolean getSavePassword() {
        return mBase.getSavePassword();
    }

    @Override
    public void setTextZoom(int a0) {
        mBase.setTextZoom(a0);
    }

    @Override
    public int getTextZoom() {
        return mBase.getTextZoom();
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean a0) {
        mBase.setAcceptThirdPartyCookies(a0);
    }

    @Override
    public boolean getAcceptThirdPartyCookies() {
        return mBase.getAcceptThirdPartyCookies();
    }

    @Override
    public void setDefaultZoom(android.webkit.WebSettings.ZoomDensity a0) {
        mBase.setDefaultZoom(a0);
    }

    @Override
    public android.webkit.WebSettings.ZoomDensity getDefaultZoom() {
        return mBase.getDefaultZoom();
    }

    @Override
    public void setLightTouchEnabled(boolean a0) {
        mBase.setLightTouchEnabled(a0);
    }

    @Override
    public boolean getLightTouchEnabled() {
        return mBase.getLightTouchEnabled();
    }

    @Override
    public void setUserAgent(int a0) {
        mBase.setUserAgent(a0);
    }

    @Override
    public int getUserAgent() {
        return mBase.getUserAgent();
    }

    @Override
    public void setUseWideViewPort(boolean a0) {
        mBase.setUseWideViewPort(a0);
    }

    @Override
    public boolean getUseWideViewPort() {
        return mBase.getUseWideViewPort();
    }

    @Override
    public void setSupportMultipleWindows(boolean a0) {
        mBase.setSupportMultipleWindows(a0);
    }

    @Override
    public boolean supportMultipleWindows() {
        return mBase.supportMultipleWindows();
    }

    @Override
    public void setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm a0) {
        mBase.setLayoutAlgorithm(a0);
    }

    @Override
    public android.webkit.WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        return mBase.getLayoutAlgorithm();
    }

    @Override
    public void setStandardFontFamily(java.lang.String a0) {
        mBase.setStandardFontFamily(a0);
    }

    @Override
    public java.lang.String getStandardFontFamily() {
        return mBase.getStandardFontFamily();
    }

    @Override
    public void setFixedFontFamily(java.lang.String a0) {
        mBase.setFixedFontFamily(a0);
    }

    @Override
    public java.lang.String getFixedFontFamily() {
        return mBase.getFixedFontFamily();
    }

    @Override
    public void setSansSerifFontFamily(java.lang.String a0) {
        mBase.setSansSerifFontFamily(a0);
    }

    @Override
    public java.lang.String getSansSerifFontFamily() {
        return mBase.getSansSerifFontFamily();
    }

    @Override
    public void setSerifFontFamily(java.lang.String a0) {
        mBase.setSerifFontFamily(a0);
    }

    @Override
    public java.lang.String getSerifFontFamily() {
        return mBase.getSerifFontFamily();
    }

    @Override
    public void setCursiveFontFamily(java.lang.String a0) {
        mBase.setCursiveFontFamily(a0);
    }

    @Override
    public java.lang.String getCursiveFontFamily() {
        return mBase.getCursiveFontFamily();
    }

    @Override
    public void setFantasyFontFamily(java.lang.String a0) {
        mBase.setFantasyFontFamily(a0);
    }

    @Override
    public java.lang.String getFantasyFontFamily() {
        return mBase.getFantasyFontFamily();
    }

    @Override
    public void setMinimumFontSize(int a0) {
        mBase.setMinimumFontSize(a0);
    }

    @Override
    public int getMinimumFontSize() {
        return mBase.getMinimumFontSize();
    }

    @Override
    public void setMinimumLogicalFontSize(int a0) {
        mBase.setMinimumLogicalFontSize(a0);
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return mBase.getMinimumLogicalFontSize();
    }

    @Override
    public void setDefaultFontSize(int a0) {
        mBase.setDefaultFontSize(a0);
    }

    @Override
    public int getDefaultFontSize() {
        return mBase.getDefaultFontSize();
    }

    @Override
    public void setDefaultFixedFontSize(int a0) {
        mBase.setDefaultFixedFontSize(a0);
    }

    @Override
    public int getDefaultFixedFontSize() {
        return mBase.getDefaultFixedFontSize();
    }

    @Override
    public void setLoadsImagesAutomatically(boolean a0) {
        mBase.setLoadsImagesAutomatically(a0);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return mBase.getLoadsImagesAutomatically();
    }

    @Override
    public void setBlockNetworkImage(boolean a0) {
        mBase.setBlockNetworkImage(a0);
    }

    @Override
    public boolean getBlockNetworkImage() {
        return mBase.getBlockNetworkImage();
    }

    @Override
    public void setBlockNetworkLoads(boolean a0) {
        mBase.setBlockNetworkLoads(a0);
    }

    @Override
    public boolean getBlockNetworkLoads() {
        return mBase.getBlockNetworkLoads();
    }

    @Override
    public void setJavaScriptEnabled(boolean a0) {
        mBase.setJavaScriptEnabled(a0);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean a0) {
        mBase.setAllowUniversalAccessFromFileURLs(a0);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean a0) {
        mBase.setAllowFileAccessFromFileURLs(a0);
    }

    @Override
    public void setPluginsEnabled(boolean a0) {
        mBase.setPluginsEnabled(a0);
    }

    @Override
    public void setPluginState(android.webkit.WebSettings.PluginState a0) {
        mBase.setPluginState(a0);
    }

    @Override
    public void setDatabasePath(java.lang.String a0) {
        mBase.setDatabasePath(a0);
    }

    @Override
    public void setGeolocationDatabasePath(java.lang.String a0) {
        mBase.setGeolocationDatabasePath(a0);
    }

    @Override
    public void setDatabaseEnabled(boolean a0) {
        mBase.setDatabaseEnabled(a0);
    }

    @Override
    public void setDomStorageEnabled(boolean a0) {
        mBase.setDomStorageEnabled(a0);
    }

    @Override
    public boolean getDomStorageEnabled() {
        return mBase.getDomStorageEnabled();
    }

    @Override
    public java.lang.String getDatabasePath() {
        return mBase.getDatabasePath();
    }

    @Override
    public boolean getDatabaseEnabled() {
        return mBase.getDatabaseEnabled();
    }

    @Override
    public void setGeolocationEnabled(boolean a0) {
        mBase.setGeolocationEnabled(a0);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return mBase.getJavaScriptEnabled();
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return mBase.getAllowUniversalAccessFromFileURLs();
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        return mBase.getAllowFileAccessFromFileURLs();
    }

    @Override
    public boolean getPluginsEnabled() {
        return mBase.getPluginsEnabled();
    }

    @Override
    public android.webkit.WebSettings.PluginState getPluginState() {
        return mBase.getPluginState();
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean a0) {
        mBase.setJavaScriptCanOpenWindowsAutomatically(a0);
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mBase.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public void setDefaultTextEncodingName(java.lang.String a0) {
        mBase.setDefaultTextEncodingName(a0);
    }

    @Override
    public java.lang.String getDefaultTextEncodingName() {
        return mBase.getDefaultTextEncodingName();
    }

    @Override
    public void setUserAgentString(java.lang.String a0) {
        mBase.setUserAgentString(a0);
    }

    @Override
    public java.lang.String getUserAgentString() {
        return mBase.getUserAgentString();
    }

    @Override
    public void setNeedInitialFocus(boolean a0) {
        mBase.setNeedInitialFocus(a0);
    }

    @Override
    public void setRenderPriority(android.webkit.WebSettings.RenderPriority a0) {
        mBase.setRenderPriority(a0);
    }

    @Override
    public void setCacheMode(int a0) {
        mBase.setCacheMode(a0);
    }

    @Override
    public int getCacheMode() {
        return mBase.getCacheMode();
    }

    @Override
    public void setMixedContentMode(int a0) {
        mBase.setMixedContentMode(a0);
    }

    @Override
    public int getMixedContentMode() {
        return mBase.getMixedContentMode();
    }

    @Override
    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean a0) {
        mBase.setVideoOverlayForEmbeddedEncryptedVideoEnabled(a0);
    }

    @Override
    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        return mBase.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
    }

    @Override
    public void setOffscreenPreRaster(boolean a0) {
        mBase.setOffscreenPreRaster(a0);
    }

    @Override
    public boolean getOffscreenPreRaster() {
        return mBase.getOffscreenPreRaster();
    }

    @Override
    public void setSafeBrowsingEnabled(boolean a0) {
        mBase.setSafeBrowsingEnabled(a0);
    }

    @Override
    public boolean getSafeBrowsingEnabled() {
        return mBase.getSafeBrowsingEnabled();
    }

    @Override
    public void setDisabledActionModeMenuItems(int a0) {
        mBase.setDisabledActionModeMenuItems(a0);
    }

    @Override
    public int getDisabledActionModeMenuItems() {
        return mBase.getDisabledActionModeMenuItems();
    }
}
