/*
 * Retrofit turns the annotations in this interface into HTTP calls to the baby-tracking backend:
 * records, babies and their members, statistics, big events, favourites, food and knowledge
 * articles, membership and export. Every method returns Observable<String> holding the raw
 * response body, and callers parse it. Fixed settings are written into the path's query string,
 * such as page sizes of 30, 400 or 500, sorting by recordTargetTime in descending order, and fixed
 * record-type id lists. Values that change per call go in the form-encoded body through @Field or
 * @FieldMap. Several overloads share one endpoint and differ only in which body fields they send.
 */
package com.cn.quanerel.baby.common;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonRequest {
    /**
     * 获取腾讯COS 认证信息
     *
     * @param fileType xAvatar(用户头像) baby(宝宝头像) babyRecord(照片)
     */
    @GET("/FileService/GetSTSSign")
    Observable<String> getSign(@Query("fileType") String fileType);

    /**
     * 通用登录请求
     *
     * @param code 登录授权码
     */
    @FormUrlEncoded
    @POST("/LoginService/GetTokenByCode")
    Observable<String> getTokenByCode(@Field("authCode") String code);

    /**
     * 用户个人信息
     */
    @POST("/UserService/getUserInfo")
    Observable<String> getUserInfo();

    /**
     * 同步用户信息
     */
    @POST("/UserService/SynchronizationUserInfo")
    Observable<String> synchronizationUserInfo();

    /**
     * 获取注销账号的信息详情
     */
    @POST("/UserService/QueryCancellationAccountInfo")
    Observable<String> getUserCancellationAccountInfo();

    /**
     * 申请注销账户
     */
    @FormUrlEncoded
    @POST("/UserService/CancellationAccount")
    Observable<String> cancellationAccount(@Field("ticketId") String ticketId);

    /**
     * 记录相关#####################################################
     */

    /**
     * 获取单一宝宝、所有类型记录记录
     *
     * @param babyId
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?length=30&sortColumnList[0].columnSortType=DESC&sortColumnList[0].columnName=recordTargetTime")
    Observable<String> getRecordList(@Field("page") int page, @Field("babyId") String babyId);

    /**
     * 获取单一宝宝、所有类型记录记录
     *
     * @param babyId
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?sortColumnList[0].columnSortType=DESC&sortColumnList[0].columnName=recordTargetTime")
    Observable<String> getRecordList(@Field("page") int page, @Field("babyId") String babyId, @Field("length") int pageSize);

    /**
     * 获取单一宝宝、喂食类型记录
     *
     * @param babyId
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?length=30&sortColumnList[0].columnSortType=DESC&sortColumnList[0].columnName=recordTargetTime&recordTypeIds[0]=1&recordTypeIds[1]=3&recordTypeIds[2]=4&recordTypeIds[3]=5")
    Observable<String> getRecordListByFoods(@Field("page") int page, @Field("babyId") String babyId, @Field("queryStartTime") String startTime,
                                            @Field("queryStopTime") String endTime);

    /**
     * 获取单一宝宝、喂食类型记录
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?page=1&sortColumnList[0].columnSortType=DESC&sortColumnList[0].columnName=recordTargetTime&recordTypeIds[0]=1&recordTypeIds[1]=3&recordTypeIds[2]=4&recordTypeIds[3]=5")
    Observable<String> getRecordListByFoodsWithLength(@Field("length") int length, @Field("babyId") String babyId, @Field("queryStartTime") String startTime,
                                                      @Field("queryStopTime") String endTime);

    /**
     * 获取单一宝宝、单一类型记录
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?length=30&sortColumnList[0].columnSortType=DESC&sortColumnList[0].columnName=recordTargetTime")
    Observable<String> getRecordListByType(@Field("page") int page, @Field("babyId") String babyId,
                                           @Field("recordTypeIds[0]") int recordType);

    /**
     * 获取单一宝宝、单一类型记录
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?length=30&sortColumnList[0].columnSortType=DESC&sortColumnList[0].columnName=recordTargetTime")
    Observable<String> getRecordListByType(@Field("page") int page, @Field("babyId") String babyId,
                                           @Field("queryStartTime") String startTime, @Field("queryStopTime") String endTime,
                                           @Field("recordTypeIds[0]") int recordType);

    /**
     * 获取单一宝宝、时间段内指定类型记录（分页）
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?length=30&sortColumnList[0].columnSortType=DESC&sortColumnList[0].columnName=recordTargetTime")
    Observable<String> getRecordList(@Field("page") int page, @Field("babyId") String babyId,
                                     @Field("queryStartTime") String startTime, @Field("queryStopTime") String endTime,
                                     @FieldMap Map<String, String> extras);

    /**
     * 获取单一宝宝、指定类型记录
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?page=1&length=400")
    Observable<String> getRecordListByTypeAll(@Field("babyId") String babyId,
                                              @Field("queryStartTime") String startTime, @Field("queryStopTime") String endTime,
                                              @FieldMap Map<String, String> extras);

    /**
     * 获取单一宝宝、单一类型记录
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?page=1&sortColumnList[0].columnSortType=DESC&sortColumnList[0].columnName=recordTargetTime")
    Observable<String> getRecordListByTypeWithLength(@Field("length") int length, @Field("babyId") String babyId,
                                                     @Field("queryStartTime") String startTime, @Field("queryStopTime") String endTime,
                                                     @Field("recordTypeIds[0]") int recordType);

    /**
     * 获取单一宝宝、时间段内所有记录
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?page=1&length=500&sortColumnList[0].columnSortType=DESC&sortColumnList[0].columnName=recordTargetTime")
    Observable<String> getRecordListOneDayAll(@Field("babyId") String babyId,
                                              @Field("queryStartTime") String startTime, @Field("queryStopTime") String endTime);

    /**
     * 获取宝宝成员列表
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/BabyService/GetBabyManagerConsumerList")
    Observable<String> getBabyMemberList(@Field("babyId") String babyId);

    /**
     * 退出宝宝
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/BabyService/QuitBabyConsumer")
    Observable<String> quitBaby(@Field("babyId") String babyId);

    /**
     * 将成员从宝宝中移除
     */
    @FormUrlEncoded
    @POST("/BabyService/RemoveBabyConsumer")
    Observable<String> kickBabyMember(@Field("babyId") String babyId, @Field("consumerId") String consumerId);

    /**
     * 获取单一宝宝、单一类型记录 recordTypeIds 是数组
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList")
    Observable<String> getRecordAllByType(@Field("babyId") String babyId,
                                          @Field("recordTypeIds[0]") int recordType);

    /**
     * 获取单一宝宝的成长类记录（类型 8、9、10）
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/GetRecordList?length=400&recordTypeIds[0]=8&recordTypeIds[1]=9&recordTypeIds[2]=10")
    Observable<String> getGrowthRecordAllByType(@Field("babyId") String babyId);

    /**
     * 根据id查询一条记录的详情
     *
     * @param recordId
     * @return
     */
    @FormUrlEncoded
    @POST("/RecordService/QueryRecord")
    Observable<String> getRecordInfo(@Field("recordId") String recordId);

    /**
     * 添加一条记录
     */
    @FormUrlEncoded
    @POST("/RecordService/MaintainRecord/V3")
    Observable<String> addRecord(@Field("recordBabyId") String recordBabyId, @Field("recordTypeId") int recordType,
                                 @Field("recordAttributeText") String recordAttributeText,
                                 @Field("recordNumber") double recordNumber,
                                 @Field("recordTargetTime") String recordTargetTime,
                                 @Field("recordNote") String recordNote, @Field("imageList") String imageList);

    /**
     * 添加一条记录
     */
    @FormUrlEncoded
    @POST("/RecordService/MaintainRecord/V3")
    Observable<String> addRecord(@Field("recordBabyId") String recordBabyId, @Field("recordTypeId") int recordType,
                                 @Field("recordAttributeText") String recordAttributeText,
                                 @Field("recordTargetTime") String recordTargetTime,
                                 @Field("recordNote") String recordNote, @Field("imageList") String imageList);

    /**
     * 添加一条记录
     */
    @FormUrlEncoded
    @POST("/RecordService/MaintainRecord/V3")
    Observable<String> addRecord(@Field("recordBabyId") String recordBabyId, @Field("recordTypeId") int recordType,
                                 @Field("recordAttributeText") String recordAttributeText,
                                 @Field("recordTargetTime") String recordTargetTime,
                                 @Field("recordNote") String recordNote, @Field("imageList") String imageList,
                                 @Field("isAutoDiaper") boolean isAutoDiaper);

    /**
     * 更新一条记录
     */
    @FormUrlEncoded
    @POST("/RecordService/MaintainRecord/V3")
    Observable<String> updateRecord(@Field("recordId") String recordId, @Field("recordBabyId") String recordBabyId,
                                    @Field("recordTypeId") int recordType,
                                    @Field("recordAttributeText") String recordAttributeText,
                                    @Field("recordNumber") double recordNumber,
                                    @Field("recordTargetTime") String recordTargetTime,
                                    @Field("recordNote") String recordNote, @Field("imageList") String imageList);

    /**
     * 更新一条记录
     */
    @FormUrlEncoded
    @POST("/RecordService/MaintainRecord/V3")
    Observable<String> updateRecord(@Field("recordId") String recordId, @Field("recordBabyId") String recordBabyId,
                                    @Field("recordTypeId") int recordType,
                                    @Field("recordAttributeText") String recordAttributeText,
                                    @Field("recordTargetTime") String recordTargetTime,
                                    @Field("recordNote") String recordNote, @Field("imageList") String imageList);

    /**
     * 删除该记录
     */
    @FormUrlEncoded
    @POST("/RecordService/DeleteRecord")
    Observable<String> deleteRecord(@Field("recordId") String recordId);

    /**
     * 获取统计数据(总量统计)
     */
    @FormUrlEncoded
    @POST("/StatisticsService/QueryStatistics?dateStatisticsType=SINGLE_TYPE")
    Observable<String> queryTotalNumStatistics(@Field("babyId") String babyId, @Field("timeZone") String timeZone,
                                               @FieldMap Map<String, String> fieldMap,
                                               @Field("startTime") String startTime, @Field("stopTime") String stopTime);

    /**
     * 获取统计数据(最近数据统计)
     */
    @FormUrlEncoded
    @POST("/StatisticsService/QueryStatistics")
    Observable<String> queryStatistics(@Field("babyId") String babyId,
                                       @Field("dateStatisticsType") String dateStatisticsType,
                                       @Field("timeZone") String timeZone,
                                       @Field("recordTypes[0]") int recordType0,
                                       @Field("startTime") String startTime,
                                       @Field("stopTime") String stopTime);

    /**
     * 获取统计数据(不限时间段)
     */
    @FormUrlEncoded
    @POST("/StatisticsService/QueryStatistics")
    Observable<String> queryStatisticsAll(@Field("babyId") String babyId,
                                          @Field("dateStatisticsType") String dateStatisticsType,
                                          @Field("timeZone") String timeZone,
                                          @Field("recordTypes[0]") int recordType0);

    /**
     * 获取统计数据(最近数据统计)
     */
    @FormUrlEncoded
    @POST("/StatisticsService/QueryStatistics?recordTypes[0]=1&recordTypes[1]=3&recordTypes[2]=4&recordTypes[3]=5")
    Observable<String> queryStatisticsFoods(@Field("babyId") String babyId,
                                            @Field("dateStatisticsType") String dateStatisticsType,
                                            @Field("timeZone") String timeZone,
                                            @Field("startTime") String startTime,
                                            @Field("stopTime") String stopTime);

    /**
     * 获取统计数据(最近数据统计)
     */
    @FormUrlEncoded
    @POST("/StatisticsService/QueryStatistics?recordTypes[0]=1&recordTypes[1]=3&recordTypes[2]=4&recordTypes[3]=2&recordTypes[4]=7&recordTypes[5]=15&recordTypes[6]=6&recordTypes[7]=5&recordTypes[8]=8&recordTypes[9]=9&recordTypes[10]=10&recordTypes[11]=12&recordTypes[12]=11&recordTypes[13]=13&recordTypes[14]=14&recordTypes[15]=16&recordTypes[16]=17&recordTypes[17]=18&recordTypes[18]=19&recordTypes[19]=20")
    Observable<String> queryStatisticsRecentAll(@Field("babyId") String babyId,
                                                @Field("dateStatisticsType") String dateStatisticsType,
                                                @Field("timeZone") String timeZone,
                                                @Field("startTime") String startTime,
                                                @Field("stopTime") String stopTime);

    /**
     * 获取统计数据(最近数据统计)
     */
    @FormUrlEncoded
    @POST("/StatisticsService/QueryStatistics/v2?recordTypes[0]=1&recordTypes[1]=3&recordTypes[2]=4&recordTypes[3]=2&recordTypes[4]=7&recordTypes[5]=15&recordTypes[6]=6&recordTypes[7]=5&recordTypes[8]=12&recordTypes[9]=11&recordTypes[10]=13&recordTypes[11]=17&recordTypes[12]=18&recordTypes[13]=19&recordTypes[14]=20")
    Observable<String> queryStatisticsRecentAllTypes(@Field("babyId") String babyId,
                                                     @Field("dateStatisticsType") String dateStatisticsType,
                                                     @Field("timeZone") String timeZone,
                                                     @Field("startTime") String startTime,
                                                     @Field("stopTime") String stopTime);

    /**
     * 获取统计数据(最近数据统计)
     */
    @FormUrlEncoded
    @POST("/StatisticsService/QueryStatistics/v2")
    Observable<String> queryStatisticsRecent(@Field("babyId") String babyId,
                                             @Field("dateStatisticsType") String dateStatisticsType,
                                             @Field("timeZone") String timeZone,
                                             @Field("startTime") String startTime,
                                             @Field("stopTime") String stopTime,
                                             @FieldMap Map<String, String> fieldMap);

    /**
     * 获取统计数据(最近数据统计)
     */
    @FormUrlEncoded
    @POST("/StatisticsService/QueryStatistics")
    Observable<String> queryStatisticsRecentHome(@Field("babyId") String babyId,
                                                 @Field("dateStatisticsType") String dateStatisticsType,
                                                 @Field("timeZone") String timeZone,
                                                 @Field("recordTypes[0]") int recordType0,
                                                 @Field("recordTypes[1]") int recordType1,
                                                 @Field("startTime") String startTime,
                                                 @Field("stopTime") String stopTime);

    /**
     * 获取统计数据(最近数据统计)
     */
    @FormUrlEncoded
    @POST("/StatisticsService/QueryStatisticsArray")
    Observable<String> queryStatisticsRecentHome(@FieldMap Map<String, String> fieldMap);

    /**
     * 获取记录设置列表
     */
    @POST("/RecordService/GetRecordTypeList")
    Observable<String> getRecordTypeList();

    /**
     * 获取可查询的记录范围
     */
    @POST("/StatisticsService/GetRecordLimit")
    Observable<String> getRecordLimit();

    /**
     * 获取大事件图片列表
     */
    @GET("/BigEventService/Image/List")
    Observable<String> getBigEventRecordImgList();

    /**
     * 获取所有的标题列表
     */
    @GET("/BigEventService/Title/List")
    Observable<String> getBigEventTitleList(@Query("babyId") String babyId);

    /**
     * 获取所有的大事件列表
     */
    @FormUrlEncoded
    @POST("/BigEventService/List")
    Observable<String> getBigEventRecordList(@Field("page") int page, @Field("beBabyId") String babyId, @Field("length") int length);

    /**
     * This overload fixes length=30 in the query string and sends only page and beBabyId in the
     * body, so each call asks for one block of 30 big events. Elsewhere in this interface,
     * first-page requests pin page=1, which suggests pages count from 1: page=2 would then ask for
     * the second block of 30. The three-argument overload on the same endpoint sends length as a
     * body field instead. Use one overload or the other, not both kinds of length at once.
     */
    @FormUrlEncoded
    @POST("/BigEventService/List?length=30")
    Observable<String> getBigEventRecordList(@Field("page") int page, @Field("beBabyId") String babyId);


    /**
     * 获取大事件详情
     */
    @FormUrlEncoded
    @POST("/BigEventService/Query")
    Observable<String> getBigEventRecordDetail(@Field("beId") String beId);

    /**
     * 更新大事件
     */
    @FormUrlEncoded
    @POST("/BigEventService/Update")
    Observable<String> updateBigEventRecord(@Field("beId") String beId, @Field("beBabyId") String beBabyId,
                                            @Field("beTitle") String beTitle, @Field("beNote") String beNote,
                                            @Field("beTypeImageUrl") String beTypeImageUrl, @Field("beImageUrl") String beImageUrl,
                                            @Field("beTargetTime") String beTargetTime);

    /**
     * 添加大事件
     */
    @FormUrlEncoded
    @POST("/BigEventService/Create")
    Observable<String> addBigEventRecord(@Field("beBabyId") String beBabyId,
                                         @Field("beTitle") String beTitle, @Field("beNote") String beNote,
                                         @Field("beTypeImageUrl") String beTypeImageUrl, @Field("beImageUrl") String beImageUrl,
                                         @Field("beTargetTime") String beTargetTime);

    /**
     * 删除大事件
     */
    @FormUrlEncoded
    @POST("/BigEventService/Delete")
    Observable<String> delBigEventRecord(@Field("beId") String beId);

    /**
     * 宝宝相关
     */

    /**
     * 查询符合条件的宝贝记录列表
     */
    @FormUrlEncoded
    @POST("/BabyService/GetBabyList/v2?length=30")
    Observable<String> getBabyList(@Field("onlyMyOwner") boolean onlyMyOwner, @Field("page") int page);

    /**
     * This method pins page=1 and lets the caller set length, so it fetches the first length
     * babies in a single request. getBabyList, by contrast, fixes length=30 and steps through
     * pages. With length 100 it asks for up to 100 babies at once, and the server can still return
     * fewer. The onlyMyOwner boolean is sent as the text "true" or "false" in the form body.
     */
    @FormUrlEncoded
    @POST("/BabyService/GetBabyList/v2?page=1")
    Observable<String> getBabyListWithLength(@Field("onlyMyOwner") boolean onlyMyOwner, @Field("length") int length);

    /**
     * 获取当前宝宝详情
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/BabyService/QueryBaby")
    Observable<String> getBabyInfo(@Field("babyId") String babyId);

    /**
     * 根据宝宝id，删除当前宝宝记录
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/BabyService/DeleteBaby")
    Observable<String> deleteBaby(@Field("babyId") String babyId);

    /**
     * 修改宝宝信息
     *
     * @param isModify
     * @return
     */
    @FormUrlEncoded
    @POST("/BabyService/MaintainBaby")
    Observable<String> updateBabyInfo(@Field("babyId") String babyId, @Field("babyAvatar") String babyAvatar,
                                      @Field("babyBirthday") String babyBirthday,
                                      @Field("babyName") String babyName, @Field("babyGestationalAge") String babyGestationalAge,
                                      @Field("babySex") int babySex, @Field("babyDescribe") String babyDescribe,
                                      @Field("babyIsOthersModify") boolean isModify, @Field("babyIsShare") boolean isShare);

    /**
     * 增加宝宝信息
     *
     * @param babyAvatar
     * @return
     */
    @FormUrlEncoded
    @POST("/BabyService/MaintainBaby")
    Observable<String> addBabyInfo(@Field("babyAvatar") String babyAvatar,
                                   @Field("babyBirthday") String babyBirthday,
                                   @Field("babyName") String babyName, @Field("babyGestationalAge") String babyGestationalAge,
                                   @Field("babySex") int babySex, @Field("babyDescribe") String babyDescribe);

    /**
     * 根据宝宝ID，加入对应的宝宝
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/BabyService/JoinBaby")
    Observable<String> joinBaby(@Field("babyId") String babyId);

    /////////////////收藏///////////////////////////////

    /**
     * 添加到用户收藏
     */
    @FormUrlEncoded
    @POST("/CollectionService/AddCollection")
    Observable<String> addCollection(@Field("targetId") String targetId, @Field("type") String type);

    /**
     * 获取收藏列表
     */
    @FormUrlEncoded
    @POST("/CollectionService/QueryCollectionList?length=30")
    Observable<String> getCollectionList(@Field("page") int page, @Field("collectionType") String type);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("/CollectionService/RemoveCollection")
    Observable<String> removeCollection(@Field("targetId") String targetId, @Field("type") String type);

    /////////////////零食蔬果///////////////////////////////

    /**
     * 查询零食蔬果分类
     */
    @POST("/RecipesService/QueryRecipesTypeList")
    Observable<String> getFoodTypeList();

    /**
     * 查询零食蔬果
     */
    @FormUrlEncoded
    @POST("/RecipesService/QueryRecipesList?length=30")
    Observable<String> getFoodList(@Field("page") int page, @Field("recipesTypeId") String typeId);

    /**
     * 查询单个零食蔬果
     */
    @FormUrlEncoded
    @POST("/RecipesService/QueryRecipesInfo")
    Observable<String> getFoodDetail(@Field("informationId") String typeId);

    /**
     * 搜索零食蔬果列表
     */
    @FormUrlEncoded
    @POST("/RecipesService/SearchRecipesList?length=30")
    Observable<String> searchFoodList(@Field("page") int page, @Field("keyword") String keyword);

    /////////////////////知识库///////////////////////////////

    /**
     * 加载知识库分类
     */
    @POST("/InformationService/QueryInformationTypeList")
    Observable<String> getKnowledgeTypeList();

    /**
     * 加载知识库列表
     */
    @FormUrlEncoded
    @POST("/InformationService/QueryInformationList?length=30")
    Observable<String> getKnowledgeList(@Field("page") int page, @Field("informationTypeId") String type);

    /**
     * 加载知识库单个内容详情
     */
    @FormUrlEncoded
    @POST("/InformationService/QueryInformationInfo")
    Observable<String> getKnowledgeDetail(@Field("informationId") String id);

    /**
     * 搜索知识库列表
     */
    @FormUrlEncoded
    @POST("/InformationService/SearchInformationList?length=30")
    Observable<String> searchKnowledgeList(@Field("page") int page, @Field("keyword") String id);

    /**
     * 会员信息列表
     *
     * @return
     */
    @POST("/MemberService/QueryMemberList/V2")
    Observable<String> getVipMemberInfo();

    /**
     * 获取导出信息表
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/ExportService/ExportEntryList")
    Observable<String> export(@Field("mailAddress") String email, @Field("babyId") String babyId,
                              @FieldMap Map<String, String> typeData, @Field("queryStartTime") String startTime,
                              @Field("queryStopTime") String endTime);

    /**
     * 获取导出信息表
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/ExportService/ExportEntryList")
    Observable<String> export(@Field("mailAddress") String email, @Field("babyId") String babyId,
                              @FieldMap Map<String, String> typeData, @Field("startTimeStamp") long beginTime,
                              @Field("stopTimeStamp") long endTime);

    /**
     * 获取导出信息表
     *
     * @param babyId
     * @return
     */
    @FormUrlEncoded
    @POST("/ExportService/ExportEntryList/V2")
    Observable<String> exportV2(@Field("mailAddress") String email, @Field("babyId") String babyId,
                                @FieldMap Map<String, String> typeData, @Field("startTimeStamp") long beginTime,
                                @Field("stopTimeStamp") long endTime);

    /**
     * 查询导出的消耗统计信息
     */
    @FormUrlEncoded
    @POST("/ExportService/QueryExportStatistics")
    Observable<String> queryExportStatistics(@Field("babyId") String email, @FieldMap Map<String, String> typeData,
                                             @Field("startTimeStamp") long beginTime,
                                             @Field("stopTimeStamp") long endTime);
}
