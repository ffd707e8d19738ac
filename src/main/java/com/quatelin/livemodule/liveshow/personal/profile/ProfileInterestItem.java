/*
 * Holds one interest row; ProfileInterestAdapter draws its icon and select tag from selected and
 * editMode.
 */
package com.quatelin.livemodule.liveshow.personal.profile;

/**
 * Description：My Profile选择Interest模型
 */
public class ProfileInterestItem {
    public String interestId;
    public String displayName;
    public boolean selected;
    /**
     * 是否编辑状态
     */
    public boolean editMode;
}
