/*
 * Models a response made of a string state, a message and a nested DataBean payload. DataBean
 * holds two strings and four lists: kctype of KctypeBean id-name pairs, kclist and sqkclist
 * sharing the ListBean row type, and zblist of ZblistBean entries. ZblistBean and ListBean both
 * carry vsid, kjurl and play_mode but share no supertype, so code that reads those values from
 * both kinds of list must handle each type separately. Every field keeps its Java default until a
 * setter runs: lists and data stay null, ints zero, flags false.
 */
package com.lanrozo.ruanquestion.Model;

import java.util.List;

public class CourseListB {

    /**
     * state is a String rather than a number or boolean, so any check on it has to be a string
     * comparison.
     */
    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Declared below other accessors, which has no effect on behaviour. It is null until setData
     * runs, so a call chain such as getData().getKclist() needs it set first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be instantiated on its own without an enclosing CourseListB.
     */
    public static class DataBean {
        private String tishi;

        public String getTishi() {
            return tishi;
        }

        public void setTishi(String tishi) {
            this.tishi = tishi;
        }

        public String getSqkcstr() {
            return sqkcstr;
        }

        public void setSqkcstr(String sqkcstr) {
            this.sqkcstr = sqkcstr;
        }

        /**
         * Placed after its accessors, like several fields in this file. Java resolves fields
         * regardless of their order in the class body.
         */
        private String sqkcstr;
        private List<KctypeBean> kctype;
        /**
         * kclist and sqkclist share ListBean as their element type, so one loop or adapter written
         * for ListBean can serve either list.
         */
        private List<ListBean> kclist;
        private List<ListBean> sqkclist;

        public List<KctypeBean> getKctype() {
            return kctype;
        }

        public void setKctype(List<KctypeBean> kctype) {
            this.kctype = kctype;
        }

        public List<ListBean> getKclist() {
            return kclist;
        }

        public void setKclist(List<ListBean> kclist) {
            this.kclist = kclist;
        }


        public List<ListBean> getSqkclist() {
            return sqkclist;
        }

        public void setSqkclist(List<ListBean> sqkclist) {
            this.sqkclist = sqkclist;
        }

        /**
         * zblist uses its own ZblistBean type instead of ListBean, even though several field names
         * coincide.
         */
        private List<ZblistBean> zblist;

        public List<ZblistBean> getZblist() {
            return zblist;
        }

        public void setZblist(List<ZblistBean> zblist) {
            this.zblist = zblist;
        }

        /**
         * Each entry holds a title, a time, the two int ids vsid and dt_vsid, the URLs zburl and
         * kjurl, and a play_mode flag.
         */
        public static class ZblistBean{

            private String title;
            private String time;
            private int vsid;
            /**
             * dt_vsid is separate from vsid, and both read 0 until set.
             */
            private int dt_vsid;
            private String zburl;

            /**
             * Boolean accessor with the is prefix. It returns false until setPlay_mode(true) is
             * called.
             */
            public boolean isPlay_mode() {
                return play_mode;
            }

            public void setPlay_mode(boolean play_mode) {
                this.play_mode = play_mode;
            }

            private boolean play_mode;
            private String kjurl;
            public String getTitle() {
                return title;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public String getTime() {
                return time;
            }
            public void setTime(String time) {
                this.time = time;
            }
            public int getVsid() {
                return vsid;
            }

            public void setVsid(int vsid) {
                this.vsid = vsid;
            }


            public int getDt_vsid() {
                return dt_vsid;
            }

            public void setDt_vsid(int dt_vsid) {
                this.dt_vsid = dt_vsid;
            }

            public String getZburl() {
                return zburl;
            }

            public void setZburl(String zburl) {
                this.zburl = zburl;
            }
            public String getKjurl() {
                return kjurl;
            }

            public void setKjurl(String kjurl) {
                this.kjurl = kjurl;
            }
        }

        /**
         * Plain id and name pair, used as the element type of kctype.
         */
        public static class KctypeBean {

            private int id;
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
        /**
         * Element type of both kclist and sqkclist. Its fields read null, 0 or false until set.
         */
        public static class ListBean {

            private int menu;
            private String xtstr;
            private int zsdxtid;
            private String xturl;
            private String spstr;
            private String zsname;
            /**
             * spfou and ypfou are plain ints with no range check, so this class accepts any value
             * for them.
             */
            private int spfou;
            private int ypfou;
            private int vsid;
            private String kjurl;

            /**
             * Recordurl starts with a capital letter, and its setter assigns from the lower-case
             * parameter recordurl without a this qualifier.
             */
            private String Recordurl;
            private boolean play_mode;
            public boolean isPlay_mode() {
                return play_mode;
            }

            public void setPlay_mode(boolean play_mode) {
                this.play_mode = play_mode;
            }

            public int getMenu() {
                return menu;
            }

            public void setMenu(int menu) {
                this.menu = menu;
            }

            public String getSpstr() {
                return spstr;
            }

            public void setSpstr(String spstr) {
                this.spstr = spstr;
            }

            public String getZsname() {
                return zsname;
            }

            public void setZsname(String zsname) {
                this.zsname = zsname;
            }

            public int getSpfou() {
                return spfou;
            }

            public void setSpfou(int spfou) {
                this.spfou = spfou;
            }

            public int getYpfou() {
                return ypfou;
            }

            public void setYpfou(int ypfou) {
                this.ypfou = ypfou;
            }


            public int getVsid() {
                return vsid;
            }

            public void setVsid(int vsid) {
                this.vsid = vsid;
            }

            public String getKjurl() {
                return kjurl;
            }

            public void setKjurl(String kjurl) {
                this.kjurl = kjurl;
            }

            public String getXtstr() {
                return xtstr;
            }

            public void setXtstr(String xtstr) {
                this.xtstr = xtstr;
            }

            public int getZsdxtid() {
                return zsdxtid;
            }

            public void setZsdxtid(int zsdxtid) {
                this.zsdxtid = zsdxtid;
            }

            public String getXturl() {
                return xturl;
            }

            public void setXturl(String xturl) {
                this.xturl = xturl;
            }

            public String getRecordurl() {
                return Recordurl;
            }

            public void setRecordurl(String recordurl) {
                Recordurl = recordurl;
            }
        }
    }
}
