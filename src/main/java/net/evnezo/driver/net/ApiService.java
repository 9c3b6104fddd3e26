/*
 * Declares the driver app's HTTP endpoints as a Retrofit interface, and every one is a POST. Most
 * send their inputs as query-string pairs from a map, and calls that need a login add the session
 * token as a separate "token" query parameter. A few send a model object as the request body, and
 * the photo upload sends multipart parts built by UploadUtil. Each method returns a Call that
 * callers run and usually hand to an HttpCallback.
 */
package net.evnezo.driver.net;

import java.util.List;
import java.util.Map;

import net.evnezo.driver.model.AddressModel;
import net.evnezo.driver.model.ReqAuthDriverModel;
import net.evnezo.driver.model.ReqAuthPictureModel;
import net.evnezo.driver.model.ReqAuthRealNameModel;
import net.evnezo.driver.model.ReqGPSPositionModel;
import net.evnezo.driver.model.ReqOrderListModel;
import net.evnezo.driver.model.ReqSubmitOrderModel;
import net.evnezo.driver.model.RespAcountDetailListModel;
import net.evnezo.driver.model.RespApplyWithdrawModel;
import net.evnezo.driver.model.RespAuthModel;
import net.evnezo.driver.model.RespDriverCurrentModel;
import net.evnezo.driver.model.RespDriverInfoModel;
import net.evnezo.driver.model.RespDriverOrderModel;
import net.evnezo.driver.model.RespDriverOrderTrajectoryModel;
import net.evnezo.driver.model.RespDriverStartModel;
import net.evnezo.driver.model.RespEndOrderModel;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.model.RespLoginOutModel;
import net.evnezo.driver.model.RespOrderDetailModel;
import net.evnezo.driver.model.RespOrderTrajectoryModel;
import net.evnezo.driver.model.RespPositionModel;
import net.evnezo.driver.model.RespRegistModel;
import net.evnezo.driver.model.RespSMSCodeModel;
import net.evnezo.driver.model.RespSettingModel;
import net.evnezo.driver.model.RespSubmitOrderModel;
import net.evnezo.driver.model.RespTotalAccountModel;
import net.evnezo.driver.model.RespUpdateModel;
import net.evnezo.driver.model.RespUploadPicModel;
import net.evnezo.driver.model.RespWorkStatusModel;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime, and a returned Call sends nothing until it is
 * executed or enqueued. Every path starts with "/", so Retrofit resolves it from the base URL's
 * host root and drops any path the base URL carries. Map values end up as query-string text, so an
 * entry such as page=2 is sent as "?page=2" even though the request is a POST.
 */
public interface ApiService {

    /**
     *获取验证码
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/login/getSMSCode")
    Call<RespSMSCodeModel> getSMSCode(@QueryMap Map<String, Object> params);

    /**
     * 注册
     * @param params
     * @return
     */
    @POST("/online_taxi/login/saveUserMoblie")
    Call<RespRegistModel> regist(@QueryMap Map<String, Object> params);


    /**
     * Takes no token, unlike setPassword below, so whatever identifies the account must travel in
     * the map. The reply is read into the same model as login.
     */
    @POST("/online_taxi/login/updatePassword")
    Call<RespLoginModel> updatePassword(@QueryMap Map<String, Object> params);

    /**
     * Needs the session token as well as the map, and its reply is also read as RespLoginModel.
     * Callers can therefore handle it with the same code they use for login results.
     */
    @POST("/online_taxi/user/setPassword")
    Call<RespLoginModel> setPassword(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 登录
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/login/loginIntoByMoblie")
    Call<RespLoginModel> login(@QueryMap Map<String, Object> params);

    /**
     * 登录
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/login/loginIntoByPassword")
    Call<RespLoginModel> loginByPassword(@QueryMap Map<String, Object> params);

    /**
     * 登出
     * @param params
     * @return
     */
    @POST("/online_taxi/login/exit")
    Call<RespLoginOutModel> loginOut(@QueryMap Map<String, Object> params);

    /**
     * 更新司机信息
     *
     * @param token
     * @param request
     * @return
     */
    @POST("/online_taxi/driverInfo/applyDriverRole")
    Call<RespAuthModel> authDriver(@Query("token") String token, @Body ReqAuthDriverModel request);

    /**
     * The token goes in the query string, while the request model is serialized by the Retrofit
     * instance's converter into the body. The result type is shared with authDriver.
     */
    @POST("/online_taxi/user/authentication")
    Call<RespAuthModel> authRealName(@Query("token") String token,@Body ReqAuthRealNameModel request);

    /**
     * Sends a ReqAuthPictureModel body with the token. The reply is parsed as
     * RespDriverOrderTrajectoryModel, the same type lookOrderTrajectory returns.
     */
    @POST("/online_taxi/driver/saveHeadPortrait")
    Call<RespDriverOrderTrajectoryModel> updateUserIcon(@Query("token") String token, @Body ReqAuthPictureModel request);
    /**
     * 上传司机照片信息
     *
     * @param parts
     * @return
     */
    @Multipart
    @POST("/online_taxi/driverInfo/uploadDriverPic")
    Call<RespUploadPicModel> uploadDriverPic(@Query("token") String token, @Part List<MultipartBody.Part> parts);


    /**
     * Posts search parameters to the server's place-search path without a token. The reply is read
     * as AddressModel.
     */
    @POST("/online_taxi/baiduMap/searchPlace")
    Call<AddressModel> addAddress(@QueryMap Map<String, Object> params);

    /**
     * Pairs the token query parameter with a ReqSubmitOrderModel body. Any field the converter
     * leaves out of the body is therefore absent from the order.
     */
    @POST("/online_taxi/order/submitOrder")
    Call<RespSubmitOrderModel> submitOrder(@Query("token") String token, @Body ReqSubmitOrderModel request);

    /**
     * 司机上下班状态修改
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/updateStatus")
    Call<RespWorkStatusModel> driverWork(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 获取订单列表
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/order/driverList")
    Call<ReqOrderListModel> orderList(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 司机订单处理接口
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/order/deliverOrder")
    Call<RespDriverOrderModel> handleOrder(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 获取司机状态
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/getStatus")
    Call<RespWorkStatusModel> driverWorkeStatus(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 司机订单详情
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/order/orderDetailInfo")
    Call<RespOrderDetailModel> orderDetails(@Query("token") String token, @QueryMap Map<String, Object> params);


    /**
     * Reads configured page addresses from a login-area path, with no token. This means it can be
     * called before the driver signs in.
     */
    @POST("/online_taxi/login/copywritingUrl")
    Call<RespSettingModel> settingUrls(@QueryMap Map<String, Object> params);

    /**
     * 司机获取GPS信息
     *
     * @param token
     * @param request
     * @return
     */
    @POST("/online_taxi/driver/gpsPosition")
    Call<RespPositionModel> getPosition(@Query("token") String token, @Body ReqGPSPositionModel request);

    /**
     * 查看行程轨迹
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/lookOrderTrajectory")
    Call<RespDriverOrderTrajectoryModel> lookOrderTrajectory(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 保存行程轨迹
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/saveOrderTrajectory")
    Call<RespOrderTrajectoryModel> orderTrajectory(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/order/endOrder")
    Call<RespEndOrderModel> endOrder(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 司机版本检测
     *
     * @param params
     * @return
     */
    @POST("/online_taxi/version/versionUpgrade")
    Call<RespUpdateModel> updateVersion(@QueryMap Map<String, Object> params);

    /**
     * 司机申请提现
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/applyWithdraw")
    Call<RespApplyWithdrawModel> applyWithdraw(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 司机账户信息
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/totalAccount")
    Call<RespTotalAccountModel> totalAccount(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 司机账户明细
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/driverBillList")
    Call<RespAcountDetailListModel> acountDetail(@Query("token") String token, @QueryMap Map<String, Object> params);



    /**
     * 司机获取当前订单
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/order/driverCurrent")
    Call<RespDriverCurrentModel> driverCurrent(@Query("token") String token, @QueryMap Map<String, Object> params);

    /**
     * 司机订单开始接口
     *
     * @param token
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/order/driverStart")
    Call<RespDriverStartModel> driverStart(@Query("token") String token, @QueryMap Map<String, Object> params);


    /**
     * 司机信息接口
     *
     * @param params
     * @return
     */
    @POST("/online_taxi/driver/driverInfo")
    Call<RespDriverInfoModel> driverInfo(@Query("token") String token, @QueryMap Map<String, Object> params);
}
