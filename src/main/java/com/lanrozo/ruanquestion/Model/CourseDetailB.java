/*
 * Response model for one course: a state and a message, plus vid, classTitle and studyId, all read
 * through getters only.
 */
package com.lanrozo.ruanquestion.Model;

/**
 * 课程详情，state 为字符串："0" 成功，"6" 账号在其它终端登录。
 */
public class CourseDetailB {

    /**
     * This is a text code, so a check for 6 must compare with "6", not the number 6.
     */
    private String state;
    private String message;
    private DataBean data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String vid;
        private String classTitle;
        private int studyId;

        public String getVid() {
            return vid;
        }

        public String getClassTitle() {
            return classTitle;
        }

        public int getStudyId() {
            return studyId;
        }
    }
}
