/*
 * Holds app-wide settings: an image string, a domain name, the ints maxUploadwidth, App_Examine
 * and Passwordlogin, and a list of ProvinceBean id-name entries. This class and ProvinceBean both
 * implement Serializable, so an instance can be written out together with its province list.
 */
package com.lanrozo.ruanquestion.Model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding or
 * changing fields changes that value and makes previously serialized instances fail to
 * deserialize.
 */
public class publicClass implements Serializable {

    private String WeChat_Image;
    private int maxUploadwidth;

    private String domainname;
    /**
     * Serializing this field also requires the List implementation stored here to be serializable,
     * as ArrayList is.
     */
    private List<ProvinceBean> province;
    private int App_Examine;
    private int Passwordlogin;

    public int getPasswordlogin() {
        return Passwordlogin;
    }

    public void setPasswordlogin(int passwordlogin) {
        Passwordlogin = passwordlogin;
    }

    public int getApp_Examine() {
        return App_Examine;
    }

    public void setApp_Examine(int app_Examine) {
        App_Examine = app_Examine;
    }

    public String getWeChat_Image() {
        return WeChat_Image;
    }

    public void setWeChat_Image(String weChat_Image) {
        WeChat_Image = weChat_Image;
    }

    public int getMaxUploadwidth() {
        return maxUploadwidth;
    }

    public void setMaxUploadwidth(int maxUploadwidth) {
        this.maxUploadwidth = maxUploadwidth;
    }

    public List<ProvinceBean> getProvince() {
        return province;
    }

    public void setProvince(List<ProvinceBean> province) {
        this.province = province;
    }

    public String getDomainname() {
        return domainname;
    }

    public void setDomainname(String domainname) {
        this.domainname = domainname;
    }

    /**
     * Must stay Serializable, because serializing a publicClass whose province list holds a
     * non-serializable element throws NotSerializableException.
     */
    public static class ProvinceBean implements Serializable{

        private int provinceID;
        private String provincename;

        public int getProvinceID() {
            return provinceID;
        }

        public void setProvinceID(int provinceID) {
            this.provinceID = provinceID;
        }

        public String getProvincename() {
            return provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }
    }
}
