/*
 * A member's id, nickname and avatar address. It has the same three fields as
 * BigEventRecordInfo.OwnerInfo but is a separate type, and toString prints all three.
 */
package com.cn.quanerel.baby.bean;

import java.io.Serializable;

/**
 * 成员信息
 */
public class MemberInfo implements Serializable {

    /**
     * consumerAvatarUrl : 成员头像
     * consumerId : 成员id
     * consumerNickName : 成员昵称
     */

    private String consumerAvatarUrl;
    private String consumerId;
    private String consumerNickName;

    public String getConsumerAvatarUrl() {
        return consumerAvatarUrl;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public String getConsumerNickName() {
        return consumerNickName;
    }

    @Override
    public String toString() {
        return "MemberInfo{" +
                "consumerAvatarUrl='" + consumerAvatarUrl + '\'' +
                ", consumerId='" + consumerId + '\'' +
                ", consumerNickName='" + consumerNickName + '\'' +
                '}';
    }
}
