/*
 * Wraps one KnowledgeInfo article together with a share address and a collection flag. Only the
 * flag can change after loading, through setCollection.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

public class KnowledgeDetailInfo implements Serializable {

    /**
     * logicInformationDo : {"informationCreateTime":1629963004342,"informationId":"1","informationText":"1","informationTitle":"知识库1","informationTypeId":"1","informationUpdateTime":1629963004342}
     * shareUrl : 分享地址
     */

    private KnowledgeInfo logicInformationDo;
    private String shareUrl;
    /**
     * 是否已收藏
     */
    private boolean isCollection;

    public KnowledgeInfo getLogicInformationDo() {
        return logicInformationDo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }
}
