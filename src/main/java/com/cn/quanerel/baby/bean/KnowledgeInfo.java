/*
 * A knowledge article holding an id, a title, body text and a type id, plus creation and update
 * times as epoch milliseconds. getTitle returns informationTitle.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

public class KnowledgeInfo implements Serializable {

    /**
     * informationCreateTime : 1629963004342
     * informationId : 1
     * informationText : 1
     * informationTitle : 知识库1
     * informationTypeId : 1
     * informationUpdateTime : 1629963004342
     */

    private long informationCreateTime;
    private String informationId;
    private String informationText;
    private String informationTitle;
    private String informationTypeId;
    private long informationUpdateTime;

    public String getInformationId() {
        return informationId;
    }

    public String getInformationText() {
        return informationText;
    }

    public String getInformationTypeId() {
        return informationTypeId;
    }

    public String getTitle() {
        return informationTitle;
    }
}
