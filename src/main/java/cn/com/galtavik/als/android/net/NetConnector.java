/*
 * Static client for the school server's form-encoded POST endpoints. Each public method builds a
 * field map with form, auth or student, passes it to the Retrofit service that api() creates on
 * first use, and enqueues the call with the caller's NetCallback. Replies are posted to the main
 * thread. The maps read the stored token, user id and current child when the method is called, so
 * a request sent right after login or after switching child carries the new values. The returned
 * Call is the only handle for cancelling, and a failure of a cancelled call is not reported to the
 * callback.
 */
package cn.com.galtavik.als.android.net;

import android.os.Handler;
import android.os.Looper;

import cn.com.galtavik.als.android.BaseApplication;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.ChildrenAssociateListModel;
import cn.com.galtavik.als.android.model.HomeworkModel;
import cn.com.galtavik.als.android.model.LoginModel;
import cn.com.galtavik.als.android.model.MicroLessionDetailModel;
import cn.com.galtavik.als.android.model.MicroLessionModel;
import cn.com.galtavik.als.android.model.NewsCourseContentModel;
import cn.com.galtavik.als.android.model.NewsCourseModel;
import cn.com.galtavik.als.android.model.NoticeModel;
import cn.com.galtavik.als.android.model.OssTokenModel;
import cn.com.galtavik.als.android.model.ParentInfoModel;
import cn.com.galtavik.als.android.model.PayAlipayOrderModel;
import cn.com.galtavik.als.android.model.PayModel;
import cn.com.galtavik.als.android.model.PayWechatOrderModel;
import cn.com.galtavik.als.android.model.PracticeModel;
import cn.com.galtavik.als.android.model.QuestionDetailModel;
import cn.com.galtavik.als.android.model.QuestionListModel;
import cn.com.galtavik.als.android.model.ReadInfoModel;
import cn.com.galtavik.als.android.model.StudyModel;
import cn.com.galtavik.als.android.model.TestModel;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.StudentUtility;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 学校服务器的接口。每个方法发出请求，结果在主线程交给 callback，并返回 Call 以便取消。
 * 登录后的请求带上 token 和 userid，与孩子有关的请求再带上当前孩子的 sid。
 */
public final class NetConnector {

    /**
     * Retrofit turns each method into a POST whose body is the map's entries, form-encoded. The
     * paths are relative and are appended to the base URL, which Retrofit requires to end with a
     * slash. The return type decides which model Gson builds, and each one is ResponseMsg or a
     * subclass so NetCallback can read result and msg.
     */
    private interface Api {
        @FormUrlEncoded @POST("parent/login") Call<LoginModel> login(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("parent/register") Call<ResponseMsg> register(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("parent/reset_password") Call<ResponseMsg> resetPassword(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("parent/change_password") Call<ResponseMsg> changePassword(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("parent/change_phone") Call<ResponseMsg> changePhone(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("parent/info") Call<ParentInfoModel> getParentInfo(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("parent/update_info") Call<ResponseMsg> updateParentInfo(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("parent/children") Call<ChildrenAssociateListModel> getChildren(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("parent/associate") Call<ResponseMsg> associateStudent(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("parent/relation") Call<ResponseMsg> updateStudentRelation(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("homework/list") Call<HomeworkModel> getHomeworkList(@FieldMap Map<String, String> f);
        /**
         * The homework, practice and test detail endpoints all parse into QuestionListModel, so
         * one screen can handle all three replies.
         */
        @FormUrlEncoded @POST("homework/detail") Call<QuestionListModel> getHomeworkDetail(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("practice/list") Call<PracticeModel> getPracticeList(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("practice/detail") Call<QuestionListModel> getPracticeDetail(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("test/list") Call<TestModel> getTestList(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("test/detail") Call<QuestionListModel> getTestDetail(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("video/list") Call<MicroLessionModel> getMicroLessionList(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("video/detail") Call<MicroLessionDetailModel> getMicroLessionDetail(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("notice/list") Call<NoticeModel> getNoticeList(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("pay/list") Call<PayModel> getPayList(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("pay/wechat") Call<PayWechatOrderModel> getPayWechatOrder(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("pay/alipay") Call<PayAlipayOrderModel> getPayAlipayOrder(@FieldMap Map<String, String> f);
        /**
         * The review and detail endpoints both parse into QuestionDetailModel; only the path tells
         * them apart.
         */
        @FormUrlEncoded @POST("question/review") Call<QuestionDetailModel> getQuestionDetail(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("question/detail") Call<QuestionDetailModel> getQuestionOnlyDetail(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("course/list") Call<NewsCourseModel> getCourseList(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("course/content") Call<NewsCourseContentModel> getCourseContent(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("course/section") Call<StudyModel> getCourseContentDetail(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("read/mark") Call<ResponseMsg> markRead(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("read/info") Call<ReadInfoModel> getReadInfo(@FieldMap Map<String, String> f);
        @FormUrlEncoded @POST("oss/token") Call<OssTokenModel> getOssToken(@FieldMap Map<String, String> f);
    }

    /**
     * Built once and reused for the life of the process, so the base URL is read from resources
     * only on the first call.
     */
    private static Api sApi;

    private NetConnector() {
    }

    /**
     * synchronized, so two threads calling at the same moment cannot build two services; after the
     * first build it just returns the cached one.
     */
    private static synchronized Api api() {
        if (sApi == null) {
            // Given the main looper explicitly, so callbacks go to the main thread even when api()
            // is first called from a background thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            sApi = new Retrofit.Builder()
                    .baseUrl(BaseApplication.getContext().getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    // 回调总在主线程执行（Robolectric 下 Retrofit 识别不出 Android）
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // handler.post always queues the callback, so it runs on a later pass
                            // of the main loop even when the reply is delivered on the main
                            // thread.
                            handler.post(command);
                        }
                    })
                    .build()
                    .create(Api.class);
        }
        return sApi;
    }

    private static <T extends ResponseMsg> Call<T> enqueue(Call<T> call, NetCallback<T> callback) {
        // Returns at once; the reply or failure arrives later through callback.
        call.enqueue(callback);
        return call;
    }

    /** 名字和值交替给出；null 值按空串发送 */
    private static Map<String, String> form(Object... pairs) {
        // A HashMap, so field order in the request body is not fixed and a repeated name keeps
        // only its last value.
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // pairs must have an even length, with a String at each even index. An odd count
            // throws ArrayIndexOutOfBoundsException at pairs[i + 1], and a non-String name throws
            // ClassCastException. For example, form("page", 1, "size", 20) gives page=1 and
            // size=20.
            fields.put((String) pairs[i], pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]));
        }
        return fields;
    }

    /** 带上登录令牌 */
    private static Map<String, String> auth(Object... pairs) {
        Map<String, String> fields = form(pairs);
        // Added after the caller's fields, so token and userid overwrite any caller field with the
        // same name, and a null token or user id is sent as an empty string.
        fields.putAll(form("token", AccountUtility.getAccountToken(), "userid", AccountUtility.getAccountUserid()));
        return fields;
    }

    /** 带上登录令牌和当前孩子 */
    private static Map<String, String> student(Object... pairs) {
        // Read when the request map is built, so switching child afterwards does not change a
        // request that has already been sent.
        ChildrenAssociateListModel.Student student = StudentUtility.getCurrentStudent();
        Map<String, String> fields = auth(pairs);
        // With no current child, sid is sent as 0 instead of the request failing locally. Because
        // sid is put last, it overwrites any caller field named sid.
        fields.put("sid", String.valueOf(student != null ? student.getSid() : 0));
        return fields;
    }

    // 账号

    public static Call<LoginModel> login(String phone, String password, NetCallback<LoginModel> callback) {
        // Uses form rather than auth, so no token or userid is sent with the login request.
        return enqueue(api().login(form("phone", phone, "password", password)), callback);
    }

    /** password、name、code 为空时只向 phone 发送验证码 */
    public static Call<ResponseMsg> register(String phone, String password, String name, String code,
                                             String idcard, String studentPassword, NetCallback<ResponseMsg> callback) {
        // Null arguments are sent as empty strings, so passing null or "" for password, name and
        // code produces the same request. studentPassword goes as spass, the same name
        // associateStudent uses.
        return enqueue(api().register(form("phone", phone, "password", password, "name", name, "code", code,
                "idcard", idcard, "spass", studentPassword)), callback);
    }

    /** code、password 为空时只发送验证码 */
    public static Call<ResponseMsg> resetPassword(String phone, String code, String password, NetCallback<ResponseMsg> callback) {
        // As with register, null and "" arguments produce identical requests.
        return enqueue(api().resetPassword(form("phone", phone, "code", code, "password", password)), callback);
    }

    public static Call<ResponseMsg> changePassword(String oldPassword, String password, NetCallback<ResponseMsg> callback) {
        // Sent as oldpass and password; the account is named only by the token and userid that
        // auth adds.
        return enqueue(api().changePassword(auth("oldpass", oldPassword, "password", password)), callback);
    }

    /** code、password 为空时只向新手机号发送验证码 */
    public static Call<ResponseMsg> changePhone(String phone, String code, String password, NetCallback<ResponseMsg> callback) {
        // Uses auth, unlike resetPassword, so token and userid go with every step, including the
        // send-code step.
        return enqueue(api().changePhone(auth("phone", phone, "code", code, "password", password)), callback);
    }

    public static Call<ParentInfoModel> getParentInfo(NetCallback<ParentInfoModel> callback) {
        // auth() with no pairs sends only token and userid.
        return enqueue(api().getParentInfo(auth()), callback);
    }

    public static Call<ResponseMsg> updateParentInfo(String sex, String name, String avatar, NetCallback<ResponseMsg> callback) {
        // A null sex, name or avatar is sent as an empty string, so no single field can be left
        // out of the request.
        return enqueue(api().updateParentInfo(auth("sex", sex, "name", name, "avatar", avatar)), callback);
    }

    public static Call<OssTokenModel> getOssToken(NetCallback<OssTokenModel> callback) {
        return enqueue(api().getOssToken(auth()), callback);
    }

    // 孩子

    public static Call<ChildrenAssociateListModel> getChildrenAssociateList(NetCallback<ChildrenAssociateListModel> callback) {
        // Uses auth, so no sid is sent even when a current child is stored.
        return enqueue(api().getChildren(auth()), callback);
    }

    public static Call<ResponseMsg> associateStudent(String idcard, String password, String relation, NetCallback<ResponseMsg> callback) {
        // The identity number goes as idcard and the student password as spass, the same names
        // register uses.
        return enqueue(api().associateStudent(auth("idcard", idcard, "spass", password, "relation", relation)), callback);
    }

    public static Call<ResponseMsg> updateStudentRelation(int parentStudentId, String relation, NetCallback<ResponseMsg> callback) {
        // parentStudentId is sent as the decimal string of the int, so 12 becomes "12".
        return enqueue(api().updateStudentRelation(auth("parentstudentid", parentStudentId, "relation", relation)), callback);
    }

    // 当前孩子的列表，page 从 1 开始

    public static Call<HomeworkModel> getHomeworkList(int page, int size, NetCallback<HomeworkModel> callback) {
        // page and size are sent as given, and nothing here checks that page is at least 1 or size
        // is positive. Each list method also sends the current child's sid along with token and
        // userid.
        return enqueue(api().getHomeworkList(student("page", page, "size", size)), callback);
    }

    public static Call<PracticeModel> getPracticeList(int page, int size, NetCallback<PracticeModel> callback) {
        return enqueue(api().getPracticeList(student("page", page, "size", size)), callback);
    }

    public static Call<TestModel> getTestList(int page, int size, NetCallback<TestModel> callback) {
        return enqueue(api().getTestList(student("page", page, "size", size)), callback);
    }

    public static Call<MicroLessionModel> getMicroLessionList(int page, int size, NetCallback<MicroLessionModel> callback) {
        return enqueue(api().getMicroLessionList(student("page", page, "size", size)), callback);
    }

    public static Call<NoticeModel> getNoticeList(int page, int size, NetCallback<NoticeModel> callback) {
        return enqueue(api().getNoticeList(student("page", page, "size", size)), callback);
    }

    public static Call<PayModel> getPayList(int page, int size, NetCallback<PayModel> callback) {
        return enqueue(api().getPayList(student("page", page, "size", size)), callback);
    }

    // 作业、练习、测评的题目列表：QuestionListActivity 按名字反射调用，参数须为 (int, NetCallback)

    public static Call<QuestionListModel> getHomeworkDetail(int id, NetCallback<QuestionListModel> callback) {
        // The three detail methods differ only in path; each sends id plus token, userid and sid.
        return enqueue(api().getHomeworkDetail(student("id", id)), callback);
    }

    public static Call<QuestionListModel> getPracticeDetail(int id, NetCallback<QuestionListModel> callback) {
        return enqueue(api().getPracticeDetail(student("id", id)), callback);
    }

    public static Call<QuestionListModel> getTestDetail(int id, NetCallback<QuestionListModel> callback) {
        return enqueue(api().getTestDetail(student("id", id)), callback);
    }

    /** 题目和孩子的作答批改 */
    public static Call<QuestionDetailModel> getQuestionDetail(int reviewId, NetCallback<QuestionDetailModel> callback) {
        // Uses auth, so unlike the detail lists no sid is sent; the review is named only by
        // reviewid.
        return enqueue(api().getQuestionDetail(auth("reviewid", reviewId)), callback);
    }

    /** 只有题目，没有作答 */
    public static Call<QuestionDetailModel> getQuestionOnlyDetail(int questionId, NetCallback<QuestionDetailModel> callback) {
        // Sends the question id as field id to a different path from getQuestionDetail, but both
        // replies parse into QuestionDetailModel.
        return enqueue(api().getQuestionOnlyDetail(auth("id", questionId)), callback);
    }

    public static Call<MicroLessionDetailModel> getMicroLessionDetail(int id, NetCallback<MicroLessionDetailModel> callback) {
        // Uses auth only, so the video detail request carries no sid.
        return enqueue(api().getMicroLessionDetail(auth("id", id)), callback);
    }

    // 学习

    public static Call<NewsCourseModel> getCourseList(NetCallback<NewsCourseModel> callback) {
        // student() with no pairs sends only token, userid and sid.
        return enqueue(api().getCourseList(student()), callback);
    }

    public static Call<NewsCourseContentModel> getCourseContent(String courseId, NetCallback<NewsCourseContentModel> callback) {
        // courseId is a String, for example the "2" from NewsCourseModel.CourseModel.getId, and is
        // sent as courseid.
        return enqueue(api().getCourseContent(student("courseid", courseId)), callback);
    }

    /** 一节的掌握率和学习记录；sectionId 是去掉前缀 s 的节 id */
    public static Call<StudyModel> getCourseContentDetail(String sectionId, int page, int size, NetCallback<StudyModel> callback) {
        // For example, sectionId "12", page 1 and size 20 send sectionid=12, page=1 and size=20,
        // plus token, userid and sid.
        return enqueue(api().getCourseContentDetail(student("sectionid", sectionId, "page", page, "size", size)), callback);
    }

    // 已读

    /** type：1 作业，2 练习，3 测评，4 微课，5 通知，6 缴费 */
    public static Call<ResponseMsg> markRead(int id, int type, NetCallback<ResponseMsg> callback) {
        // Both ints go as decimal strings, so markRead(7, 5, cb) sends id=7 and type=5 with token,
        // userid and sid.
        return enqueue(api().markRead(student("id", id, "type", type)), callback);
    }

    public static Call<ReadInfoModel> getReadInfo(NetCallback<ReadInfoModel> callback) {
        // student() with no pairs, so the reply depends only on the account and the current child.
        return enqueue(api().getReadInfo(student()), callback);
    }

    // 缴费

    public static Call<PayWechatOrderModel> getPayWechatOrder(int id, String note, int coins, NetCallback<PayWechatOrderModel> callback) {
        // Sends fields id, note and coins with token and userid but no sid; a null note is sent as
        // an empty string.
        return enqueue(api().getPayWechatOrder(auth("id", id, "note", note, "coins", coins)), callback);
    }

    public static Call<PayAlipayOrderModel> getPayAlipayOrder(int id, String note, int coins, NetCallback<PayAlipayOrderModel> callback) {
        // Same fields as the WeChat order; only the path and the reply model differ.
        return enqueue(api().getPayAlipayOrder(auth("id", id, "note", note, "coins", coins)), callback);
    }
}
