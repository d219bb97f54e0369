/*
 * A plain mutable message that carries a scene, a target, a type and trace details. setTrace and
 * setLabel fill the nested TraceInfo and return the same instance, so the calls can be chained.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.message;

public class DynamicComponentMessage {
    public String scene;
    public String target;
    public TraceInfo traceInfo = new TraceInfo();
    public String type;

    public DynamicComponentMessage(String scene, String target) {
        this.scene = scene;
        this.target = target;
    }

    /**
     * Floor and room go into traceInfo, but type is stored on the message itself, not on
     * TraceInfo.
     */
    public DynamicComponentMessage setTrace(int floor, int room, String type) {
        this.traceInfo.floor = floor;
        this.traceInfo.room = room;
        this.type = type;
        return this;
    }

    public DynamicComponentMessage setLabel(String traceLabel) {
        this.traceInfo.traceLabel = traceLabel;
        return this;
    }

    public static class TraceInfo {
        public int floor;
        public int room;
        public String traceLabel;

        public TraceInfo() {
        }
    }
}
