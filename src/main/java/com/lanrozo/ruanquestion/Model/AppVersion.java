/*
 * Carries version-update details: a version string, a description, a size, a download URL, a
 * mandatory flag and a user state, each with its own getter and setter.
 */
package com.lanrozo.ruanquestion.Model;

/**
 * There is no constructor, so a new instance has null strings, zero for apkSize and UserState, and
 * false for Mandatoryupdate until the setters run.
 */
public class AppVersion {

    private String newVersion;
    private String updateDescription;
    private int apkSize;
    private String apkUrl;
    private boolean Mandatoryupdate;
    private int UserState;

    public boolean isMandatoryupdate() {
        return Mandatoryupdate;
    }

    public void setMandatoryupdate(boolean mandatoryupdate) {
        Mandatoryupdate = mandatoryupdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public int getApkSize() {
        return apkSize;
    }

    public void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }

    public int getUserState() {
        return UserState;
    }

    public void setUserState(int userState) {
        UserState = userState;
    }
}
