/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so Retrofit builds the calls from
 * annotations and no request code is written by hand. Most methods are form-encoded POSTs to .ashx
 * handlers whose paths have no leading slash, so they resolve against the base URL's path, and
 * most replies are parsed into the generic PutModel wrapper with the payload type as its
 * parameter. A few endpoints are parsed straight into their own types (AskListB, CourseListB,
 * PolyvConfigB, LiveB, CourseDetailB) without that wrapper. The methods returning Observable only
 * work if the Retrofit instance has an RxJava 2 call adapter registered, while the methods
 * returning Call run through Retrofit's default adapter. Multipart methods take ready-built
 * MultipartBody.Part lists, so the caller sets each part's field name. downloadPicFromNet takes a
 * full address through @Url and ignores the base URL. Most requests send a token field that the
 * caller must supply, because the interface holds no state of its own.
 */
package com.lanrozo.ruanquestion.Net;

import com.lanrozo.ruanquestion.Model.AppVersion;
import com.lanrozo.ruanquestion.Model.AskListB;
import com.lanrozo.ruanquestion.Model.Assessment.AssessmentModel;
import com.lanrozo.ruanquestion.Model.Collection.CollectionList;
import com.lanrozo.ruanquestion.Model.CourseDetailB;
import com.lanrozo.ruanquestion.Model.CourseListB;
import com.lanrozo.ruanquestion.Model.ErrorRecord.ErrorRecordList;
import com.lanrozo.ruanquestion.Model.ErrorRecord.ErrorRecordLockList;
import com.lanrozo.ruanquestion.Model.Home.BannerList;
import com.lanrozo.ruanquestion.Model.KaoShi.ChooseAnswerModel;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAL;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMALResult;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAM;
import com.lanrozo.ruanquestion.Model.KaoShi.ExamMAMResult;
import com.lanrozo.ruanquestion.Model.KaoShi.Special;
import com.lanrozo.ruanquestion.Model.KaoShi.TrueExam;
import com.lanrozo.ruanquestion.Model.LiveB;
import com.lanrozo.ruanquestion.Model.Login.LoginModel;
import com.lanrozo.ruanquestion.Model.LoginRecord.LoginRecordList;
import com.lanrozo.ruanquestion.Model.Message.MessageContent;
import com.lanrozo.ruanquestion.Model.Message.MessageList;
import com.lanrozo.ruanquestion.Model.Notes.NotesList;
import com.lanrozo.ruanquestion.Model.OrderList.OrderList;
import com.lanrozo.ruanquestion.Model.PolyvConfigB;
import com.lanrozo.ruanquestion.Model.PracticeRecords.PracticeRecordsList;
import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Model.Registered.RegisteredModel;
import com.lanrozo.ruanquestion.Model.Search.SearchList;
import com.lanrozo.ruanquestion.Model.Stats;
import com.lanrozo.ruanquestion.Model.comments;
import com.lanrozo.ruanquestion.Model.pay.Alipay;
import com.lanrozo.ruanquestion.Model.pay.Pay;
import com.lanrozo.ruanquestion.Model.pay.Pay_return;
import com.lanrozo.ruanquestion.Model.pay.WeiPay;
import com.lanrozo.ruanquestion.Model.publicClass;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 各个请求的网址
 */
public interface RetrofitRequestService {

    //登录
    @FormUrlEncoded
    @POST("appcode/Login.ashx")
    Observable<PutModel<LoginModel>> Login(@Field("username") String username,
                                           @Field("password") String password,
                                           @Field("code") String code);

    //验证码登录
    @FormUrlEncoded
    @POST("appcode/Login_MessCode.ashx")
    Observable<PutModel<LoginModel>> Login_MessCode(@Field("tel") String tel,
                                                    @Field("yzcode") String yzcode,
                                                    @Field("Code") String Code);

    //微信登录
    @GET("/appcode/Login_AppWeixin.ashx")
    Observable<PutModel<LoginModel>> weixinlogin(@Query("code") String code);

    //首页轮播
    @FormUrlEncoded
    @POST("appcode/HomePage.ashx")
    Observable<PutModel<List<BannerList>>> HomePage(@Field("Code") String code, @Field("Type") String type);

    //注册
    @FormUrlEncoded
    @POST("appcode/RegUser.ashx")
    Observable<PutModel> RegUser(@Field("username") String username,
                                 @Field("province") String province,
                                 @Field("Kemu") String kemu,
                                 @Field("zhiye") String zhiye,
                                 @Field("userqq") String userqq,
                                 @Field("userphone") String userphone,
                                 @Field("smscode") String smscode,
                                 @Field("Code") String Code);

    //考试题库
    @FormUrlEncoded
    @POST("appcode/ExaminationSet.ashx")
    Observable<PutModel<List<RegisteredModel>>> ExaminationSet(@Field("Code") String Code);

    @GET("/appcode/publicClass.ashx")
    Observable<PutModel<publicClass>> publicClass();

    /**
     * Hits the same endpoint as the Observable method above but returns a Retrofit Call, so the
     * caller can run it with execute() on the current thread or with enqueue() for a callback,
     * without RxJava. Java cannot overload two no-argument methods on return type alone, so this
     * one needs a name of its own. Both methods declare the path separately, so a change to the
     * endpoint has to be made in both.
     */
    @GET("/appcode/publicClass.ashx")
    Call<PutModel<publicClass>> publicClass1();

    //绑定手机号
    @FormUrlEncoded
    @POST("appcode/bind_tel.ashx")
    Observable<PutModel<LoginModel>> bind_tel(@Field("tel") String tel, @Field("yzcode") String yzcode,
                                              @Field("unionid") String unionid, @Field("code") String Code);

    //考试信息
    @FormUrlEncoded
    @POST("appcode/ExamList.ashx")
    Observable<PutModel> ExamList(@Field("code") String code);

    //发送短信
    @FormUrlEncoded
    @POST("appcode/sendsms.ashx")
    Observable<PutModel> sendsms(@Field("Username") String Username,
                                 @Field("stype") String stype,
                                 @Field("mobile") String mobile,
                                 @Field("Code") String Code);

    //修改密码
    @FormUrlEncoded
    @POST("appcode/user/MyPassWord.ashx")
    Observable<PutModel> MyPassWord(@Field("token") String token,
                                    @Field("OldPassword") String OldPassword,
                                    @Field("NewPassword") String NewPassword);

    //添加笔记
    @FormUrlEncoded
    @POST("appcode/user/AddNotes.ashx")
    Observable<PutModel> AddNotes(@Field("token") String token,
                                  @Field("sid") String sid,
                                  @Field("notes") String notes);

    //添加笔记（多部分表单）
    @Multipart
    @POST("appcode/user/AddNotes.ashx")
    Observable<PutModel> AddNotes(@Part List<MultipartBody.Part> file);

    //试题详解
    @FormUrlEncoded
    @POST("appcode/GetShitiExplain.ashx")
    Observable<PutModel> GetShitiExplain(@Field("token") String token,
                                         @Field("tid") String tid,
                                         @Field("random") String random);

    //添加收藏
    @FormUrlEncoded
    @POST("appcode/user/AddShouCang.ashx")
    Observable<PutModel> AddShouCang(@Field("token") String token,
                                     @Field("tid") String tid);

    //取消收藏
    @FormUrlEncoded
    @POST("appcode/user/DelUserFavorite.ashx")
    Observable<PutModel> DelUserFavorite(@Field("token") String token,
                                         @Field("id") String id);

    //删除错题记录
    @FormUrlEncoded
    @POST("appcode/user/DelExamErrors.ashx")
    Observable<PutModel> DelExamErrors(@Field("token") String token,
                                       @Field("id") String id,
                                       @Field("tid") String tid);

    //删除笔记
    @FormUrlEncoded
    @POST("appcode/user/DelUserNotes.ashx")
    Observable<PutModel> DelUserNotes(@Field("token") String token,
                                      @Field("Id") String Id);

    //题库_专项
    @FormUrlEncoded
    @POST("appcode/exam/Special.ashx")
    Observable<PutModel<List<Special>>> Special(@Field("token") String token);

    //题库_章节
    @FormUrlEncoded
    @POST("appcode/exam/Special_al.ashx")
    Observable<PutModel<List<Special>>> Special_al(@Field("token") String token);

    //题库_历年真题
    @FormUrlEncoded
    @POST("appcode/exam/TrueExam.ashx")
    Observable<PutModel<List<TrueExam>>> TrueExam(@Field("token") String token,
                                                  @Field("type") String type);

    //报告
    @FormUrlEncoded
    @POST("appcode/Report.ashx")
    Observable<PutModel<AssessmentModel>> Report(@Field("token") String token);

    //添加评论
    @FormUrlEncoded
    @POST("appcode/user/AddComment.ashx")
    Observable<PutModel> AddComment(@Field("token") String token,
                                    @Field("content") String content,
                                    @Field("toWho") String toWho,
                                    @Field("domain") String domain,
                                    @Field("forumid") String forumid);

    //笔记列表
    @FormUrlEncoded
    @POST("appcode/user/notes.ashx")
    Observable<PutModel<NotesList>> notes(@Field("token") String token, @Field("Page") String Page);

    //获取评论列表
    @FormUrlEncoded
    @POST("appcode/user/GetCommentList.ashx")
    Observable<PutModel<List<comments>>> GetCommentList(@Field("token") String token,
                                                        @Field("ForumID") String ForumID,
                                                        @Field("Domain") String Domain);

    //收藏列表
    @FormUrlEncoded
    @POST("appcode/user/MyExamFavorite.ashx")
    Observable<PutModel<CollectionList>> MyExamFavorite(@Field("token") String token, @Field("Page") String Page);

    //消息
    @FormUrlEncoded
    @POST("appcode/user/Mymsg.ashx")
    Observable<PutModel<MessageList>> Mymsg(@Field("token") String token);

    //消息详情
    @FormUrlEncoded
    @POST("appcode/user/msginfo.ashx")
    Observable<PutModel<MessageContent>> msginfo(@Field("token") String token, @Field("Id") String Id);

    //错题集
    @FormUrlEncoded
    @POST("appcode/user/errors.ashx")
    Observable<PutModel<ErrorRecordLockList>> errors(@Field("token") String token,
                                                     @Field("Did") String Did,
                                                     @Field("Page") String Page);

    //错题记录
    @FormUrlEncoded
    @POST("appcode/user/MySTError.ashx")
    Observable<PutModel<ErrorRecordList>> MySTError(@Field("token") String token);

    //登录记录
    @FormUrlEncoded
    @POST("appcode/user/mylogin.ashx")
    Observable<PutModel<List<LoginRecordList>>> mylogin(@Field("token") String token);

    //订单
    @FormUrlEncoded
    @POST("appcode/user/mypay.ashx")
    Observable<PutModel<List<OrderList>>> mypay(@Field("token") String token);

    //创建试卷试题id
    @FormUrlEncoded
    @POST("appcode/exam/CreatExam.ashx")
    Observable<PutModel<Integer>> CreatExam(@Field("token") String token,
                                            @Field("menu") int menu,
                                            @Field("categoryId") String categoryId,
                                            @Field("sid") String sid,
                                            @Field("title") String title);

    //根据试卷id获取试题信息
    @FormUrlEncoded
    @POST("appcode/exam/ExamMAL.ashx")
    Observable<PutModel<ExamMAL>> ExamMAL(@Field("token") String token,
                                          @Field("sid") String sid,
                                          @Field("tno") String tno);

    //模拟考试、章节测试的答案提交
    @FormUrlEncoded
    @POST("appcode/exam/InsertExamMAL.ashx")
    Observable<PutModel> InsertExamMAL(@Field("token") String token,
                                       @Field("ifend") String ifend,
                                       @Field("sid") String sid,
                                       @Field("tid") String tid,
                                       @Field("myanswer") String myanswer,
                                       @Field("studytimer") String studytimer,
                                       @Field("sjtype") String sjtype,
                                       @Field("examtitle") String examtitle);

    //章节测试的结果
    @FormUrlEncoded
    @POST("appcode/exam/ExamMALResult.ashx")
    Observable<PutModel<List<ExamMALResult>>> ExamMALResult(@Field("token") String token,
                                                            @Field("sid") String sid);

    //模拟考试数据
    @FormUrlEncoded
    @POST("appcode/exam/ExamMAM.ashx")
    Observable<PutModel<ExamMAM>> ExamMAM(@Field("token") String token,
                                          @Field("sid") String sid);

    //模拟考试提交答案
    @FormUrlEncoded
    @POST("appcode/exam/InsertExamMAM.ashx")
    Observable<PutModel> InsertExamMAM(@Field("token") String token,
                                       @Field("sid") String sid,
                                       @Field("answerlist") String answerlist,
                                       @Field("studytime") String studytime);

    //模拟考试提交答案并继续
    @FormUrlEncoded
    @POST("appcode/exam/ExamMAMNextGo_on.ashx")
    Observable<PutModel> ExamMAMNextGo_on(@Field("token") String token,
                                          @Field("sid") String sid,
                                          @Field("answerlist") String answerlist,
                                          @Field("studytime") String studytime);

    //模拟考试结果
    @FormUrlEncoded
    @POST("appcode/exam/ExamMAMResult.ashx")
    Observable<PutModel<ExamMAMResult>> ExamMAMResult(@Field("token") String token, @Field("sid") String sid);

    //答案解析
    @FormUrlEncoded
    @POST("appcode/exam/alljiexi.ashx")
    Observable<PutModel<ChooseAnswerModel>> alljiexi(@Field("token") String token,
                                                     @Field("sid") String sid,
                                                     @Field("Type") int Type);

    //提问列表
    @FormUrlEncoded
    @POST("appcode/course/ask_list.ashx")
    Observable<AskListB> ask_list(@Field("token") String token, @Field("id") String id, @Field("qtype") int qtype);

    //添加提问
    @Multipart
    @POST("appcode/course/askquestion.ashx")
    Observable<PutModel> askquestion(@Part List<MultipartBody.Part> file);

    //课程列表
    @FormUrlEncoded
    @POST("appcode/course/kecheng.ashx")
    Observable<CourseListB> course(@Field("token") String token);

    //保利威视配置
    @FormUrlEncoded
    @POST("appcode/course/polyv_config.ashx")
    Observable<PolyvConfigB> polyv_config(@Field("token") String token);

    //直播
    @FormUrlEncoded
    @POST("appcode/course/polyv_zhiboplay.ashx")
    Observable<LiveB> polyv_zhiboplay(@Field("token") String token, @Field("vsid") int vsid);

    //课程详情
    @FormUrlEncoded
    @POST("appcode/course/vip_play.ashx")
    Observable<CourseDetailB> vip_play(@Field("token") String token, @Field("vsid") String vsid);

    //学习中心视频记录
    @FormUrlEncoded
    @POST("appcode/course/StudySys.ashx")
    Observable<PutModel> StudySys(@Field("token") String token,
                                  @Field("StudyId") int StudyId);

    //统计
    @FormUrlEncoded
    @POST("appcode/stats.ashx")
    Observable<PutModel<Stats>> stats(@Field("token") String token, @Field("Type") int Type);

    //按完整地址下载图片
    @GET
    Call<ResponseBody> downloadPicFromNet(@Url String fileUrl);

    //微信支付
    @FormUrlEncoded
    @POST("appcode/pay/WxPay.ashx")
    Observable<PutModel<WeiPay>> WxPay(@Field("yhm") String yhm,
                                       @Field("xm") String xm,
                                       @Field("sfz") String sfz,
                                       @Field("token") String token,
                                       @Field("price") String price,
                                       @Field("paydes") String paydes);

    //支付宝
    @FormUrlEncoded
    @POST("appcode/pay/alipay.ashx")
    Observable<PutModel<Alipay>> alipay(@Field("yhm") String yhm,
                                        @Field("xm") String xm,
                                        @Field("token") String token,
                                        @Field("price") String price,
                                        @Field("paydes") String paydes);

    //支付的状态
    @FormUrlEncoded
    @POST("appcode/pay/return_url.ashx")
    Observable<PutModel<Pay_return>> return_url(@Field("token") String token, @Field("TradeNo") String TradeNo);

    //支付信息
    @FormUrlEncoded
    @POST("appcode/pay/pay_inform.ashx")
    Observable<PutModel<Pay>> pay_inform(@Field("token") String token,
                                         @Field("Code") String Code);

    //版本检查
    @FormUrlEncoded
    @POST("appcode/AppVersion.ashx")
    Observable<PutModel<AppVersion>> AppVersion(@Field("token") String token,
                                                @Field("sf") String sf, @Field("Code") String Code);

    //搜索
    @FormUrlEncoded
    @POST("appcode/search.ashx")
    Observable<PutModel<List<SearchList>>> search(@Field("token") String token, @Field("keyword") String keyword);

    //答题记录
    @FormUrlEncoded
    @POST("appcode/user/myanswerrecord.ashx")
    Observable<PutModel<PracticeRecordsList>> myanswerrecord(@Field("token") String token,
                                                             @Field("sid") String sid,
                                                             @Field("page") int page);

}
