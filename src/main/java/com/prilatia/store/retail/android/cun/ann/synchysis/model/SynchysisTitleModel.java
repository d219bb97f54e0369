/*
 * Data for the title template. It has three property sets: a root ViewProperty and separate title
 * and time TextViewProperty objects. Alongside them it stores title, name, time and start and end
 * strings. Styling setters take a ViewType constant to choose the target property. The text size,
 * color and line setters accept only TITLE_VIEW or TIME_VIEW, while setPadding also accepts
 * ROOT_VIEW. Any other value throws IllegalArgumentException. getRootViewProperty returns only the
 * root property. The title and time properties have their own getters.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.model;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.synchysis.ISynchysisModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisType;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.TextViewProperty;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.ViewProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SynchysisTitleModel implements ISynchysisModel {

    public static final int ROOT_VIEW = 0;
    public static final int TITLE_VIEW = 1;
    public static final int TIME_VIEW = 2;

    @IntDef({ROOT_VIEW, TITLE_VIEW, TIME_VIEW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType{}

    public final ViewProperty rootProperty;
    public final TextViewProperty titleProperty;
    public final TextViewProperty timeProperty;

    /**
     * The fields are public and have getters. Each stays null until it is set.
     */
    public String title;
    public String name;
    public String time;
    /**
     * busiStartTime and busiEndTime are only stored and returned here. Nothing in this class uses
     * them for display or styling.
     */
    public String busiStartTime;
    public String busiEndTime;

    public SynchysisTitleModel() {
        // The root carries width, height and background only. Text styling lives on the two child
        // properties.
        rootProperty = new ViewProperty();
        rootProperty.setWidth(LayoutParams.MATCH_PARENT)
                .setHeight(LayoutParams.WRAP_CONTENT);
        rootProperty.setBackgroundColor(Color.WHITE);

        titleProperty = new TextViewProperty();
        titleProperty.setWidth(LayoutParams.MATCH_PARENT)
                .setHeight(LayoutParams.WRAP_CONTENT)
                .setPadding(12f, 16f, 12f, 4f);

        // The title defaults to size 16 in #444444 and is ellipsized at the end.
        titleProperty.setTextSize(16f)
                .setTextColor("#444444")
                .setTextLines(-1)
                .setEllipsize(TextUtils.TruncateAt.END);

        timeProperty = new TextViewProperty();
        timeProperty.setWidth(LayoutParams.MATCH_PARENT)
                .setHeight(LayoutParams.WRAP_CONTENT)
                .setPadding(12f, 4f, 12f, 8f);

        // The time defaults to size 12 in #BBBBBB, on one line, ellipsized at the end.
        timeProperty.setTextSize(12f)
                .setTextColor("#BBBBBB")
                .setTextLines(1)
                .setEllipsize(TextUtils.TruncateAt.END);
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusiStartTime() {
        return busiStartTime;
    }

    public void setBusiStartTime(String busiStartTime) {
        this.busiStartTime = busiStartTime;
    }

    public String getBusiEndTime() {
        return busiEndTime;
    }

    public void setBusiEndTime(String busiEndTime) {
        this.busiEndTime = busiEndTime;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }
    
    public void setTime(@NonNull String time) {
        this.time = time;
    }

    /**
     * ROOT_VIEW is rejected because the root is not a text property. For example,
     * setTextSize(ROOT_VIEW, 14f) throws IllegalArgumentException.
     */
    public void setTextSize(@ViewType int viewType, float size){
        switch (viewType){
            case TITLE_VIEW:
                this.titleProperty.setTextSize(size);
                break;
            case TIME_VIEW:
                this.timeProperty.setTextSize(size);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Takes an int color, unlike the constructor, which sets the defaults from hex strings.
     */
    public void setTextColor(@ViewType int viewType, @ColorInt int color){
        switch (viewType){
            case TITLE_VIEW:
                this.titleProperty.setTextColor(color);
                break;
            case TIME_VIEW:
                this.timeProperty.setTextColor(color);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public void setTextLines(@ViewType int viewType, int textLines){
        switch (viewType){
            case TITLE_VIEW:
                this.titleProperty.setTextLines(textLines);
                break;
            case TIME_VIEW:
                this.timeProperty.setTextLines(textLines);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }
    
    /**
     * The only per-view setter that accepts ROOT_VIEW. It forwards int values, whereas the
     * constructor sets padding with float literals.
     */
    public void setPadding(@ViewType int viewType, int left, int top, int right, int bottom){
        switch (viewType){
            case ROOT_VIEW:
                this.rootProperty.setPadding(left, top, right, bottom);
                break;
            case TITLE_VIEW:
                this.titleProperty.setPadding(left, top, right, bottom);
                break;
            case TIME_VIEW:
                this.timeProperty.setPadding(left, top, right, bottom);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        // Returns only rootProperty. Callers that style the title or time must use
        // getTitleViewProperty or getTimeViewProperty.
        return rootProperty;
    }

    @NonNull
    public TextViewProperty getTitleViewProperty(){
        return titleProperty;
    }

    @NonNull
    public TextViewProperty getTimeViewProperty(){
        return timeProperty;
    }

    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return SynchysisType.TITLE;
    }
}
