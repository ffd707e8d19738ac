/*
 * Plain mutable holder for one flower-type entry: enabled and selected flags plus title and
 * subtitle text.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

public class FlowersTypeItemInfo {
    public boolean enabled;
    public boolean selected;
    public String title;
    public String subtitle;
}
