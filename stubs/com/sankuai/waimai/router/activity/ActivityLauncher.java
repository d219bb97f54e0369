// Stand-in for WMRouter's activity launching (not served): opens a page of this app with the request's query parameters, extras, flags and request code.
package com.sankuai.waimai.router.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.UriRequest;
import com.sankuai.waimai.router.core.UriResult;

/**
 * Here this is a class with a static helper that builds the intent from a class name, unlike
 * WMRouter, where ActivityLauncher is an interface taking a ready intent and
 * DefaultActivityLauncher implements it.
 */
public class ActivityLauncher {

    public static int startActivity(UriRequest request, String className) {
        Context context = request.getContext();
        try {
            Class.forName(className, false, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            request.setErrorMessage("page not found: " + className);
            return UriResult.CODE_NOT_FOUND;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        Uri uri = request.getUri();
        intent.setData(uri);
        // the link's query parameters reach the page as string extras; explicit extras win
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        Bundle extras = request.getField(Bundle.class, DefaultUriRequest.FIELD_INTENT_EXTRA);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Integer from = request.getField(Integer.class, DefaultUriRequest.FIELD_FROM);
        if (from != null) {
            intent.putExtra(DefaultUriRequest.FIELD_FROM, from.intValue());
        }
        Integer flags = request.getField(Integer.class, DefaultUriRequest.FIELD_INTENT_FLAGS);
        if (flags != null) {
            intent.addFlags(flags);
        }
        Integer requestCode = request.getField(Integer.class, DefaultUriRequest.FIELD_REQUEST_CODE);
        try {
            if (context instanceof Activity) {
                if (requestCode != null) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return UriResult.CODE_SUCCESS;
        } catch (ActivityNotFoundException e) {
            request.setErrorMessage(e.getMessage());
            return UriResult.CODE_NOT_FOUND;
        } catch (SecurityException e) {
            request.setErrorMessage(e.getMessage());
            return UriResult.CODE_FORBIDDEN;
        } catch (RuntimeException e) {
            Debugger.fatal(e);
            request.setErrorMessage(e.getMessage());
            return UriResult.CODE_ERROR;
        }
    }
}
