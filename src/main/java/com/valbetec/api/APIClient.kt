/*
 * Declares the server's HTTP API as a Retrofit service. Every method is a POST to a path relative
 * to the base URL, and most send a Gson JsonObject as the JSON body. Each method returns
 * Flowable<Response<...>>, which needs the RxJava2 call adapter that APIManager adds when isRxJava
 * is true. Because the Response is kept, a non-2xx status arrives as an ordinary item to check
 * with isSuccessful(), while network failures arrive as errors. Payloads come wrapped in
 * CommonResponse<T>, or in BaseResponse when no data is read.
 */
package com.valbetec.api

import com.google.gson.JsonObject
import com.valbetec.bean.Banner
import com.valbetec.bean.Car
import com.valbetec.bean.Delivery
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.DeliveryRecord
import com.valbetec.bean.DeliveryTotal
import com.valbetec.bean.Driver
import com.valbetec.bean.InventoryRecord
import com.valbetec.bean.Line
import com.valbetec.bean.LoadInfo
import com.valbetec.bean.ModelPrint
import com.valbetec.bean.Navigation
import com.valbetec.bean.Product
import com.valbetec.bean.QueryLoadDetail
import com.valbetec.bean.Record
import com.valbetec.bean.Restaurant
import com.valbetec.bean.RestaurantForLine
import com.valbetec.bean.RestaurantInfo
import com.valbetec.bean.RestaurantPage
import com.valbetec.bean.Sample
import com.valbetec.bean.Todo
import com.valbetec.bean.Unload
import com.valbetec.bean.UnloadInfo
import com.valbetec.bean.Upload
import com.valbetec.bean.User
import com.valbetec.bean.UserLogin
import com.valbetec.bean.Version
import com.valbetec.common.BaseResponse
import com.valbetec.common.bean.PictureCode
import com.valbetec.common.bean.SmsVerify
import com.valbetec.common.response.CommonResponse
import com.valbetec.common.response.LoadRemain
import com.valbetec.common.response.PageInfo
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Implemented by the proxy from APIManager.createApi, not by hand. Paths have no leading slash, so
 * they append to the base URL's path. Each call is cold: nothing is sent until something
 * subscribes, and each new subscription sends the request again. Methods without a body parameter
 * still post, with an empty body. commonFileUpload is multipart: type goes as a part named "type",
 * and the file part carries its own name and filename.
 */
interface APIClient {


    /**
     * 公共
     */

    // 检查更新
    @POST("app/getVersion")
    fun appGetVersion(@Body body: JsonObject): Flowable<Response<CommonResponse<Version>>>

    // 图形验证码
    @POST("common/kaptcha/get")
    fun commonKaptchaGet(): Flowable<Response<CommonResponse<PictureCode>>>

    // 发送手机验证码
    @POST("common/sms/send")
    fun commonSmsSend(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 手机验证码检验
    @POST("common/sms/verify")
    fun commonSmsVerify(@Body body: JsonObject): Flowable<Response<CommonResponse<SmsVerify>>>

    // 文件上传
    @Multipart
    @POST("common/file/upload")
    fun commonFileUpload(@Part("type") type: RequestBody, @Part file: MultipartBody.Part): Flowable<Response<CommonResponse<Upload>>>

    /**
     * 登录注册
     */

    // 登录
    @POST("user/login")
    fun userLogin(@Body body: JsonObject): Flowable<Response<CommonResponse<UserLogin>>>

    // 注册
    @POST("company/register")
    fun companyRegister(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 重置密码
    @POST("user/password/reset")
    fun userPasswordReset(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 修改密码
    @POST("user/update/current/password")
    fun updatePassword(@Body body: JsonObject): Flowable<Response<CommonResponse<JsonObject>>>

    // 查询当前用户信息
    @POST("user/current")
    fun userCurrent(): Flowable<Response<CommonResponse<User>>>

    /**
     * 待办事项
     */
    // 待办事项 总数
    @POST("todo/count")
    fun todoCount(): Flowable<Response<CommonResponse<Int>>>


    // 待办事项 列表
    @POST("todo/list")
    fun todoList(@Body body: JsonObject): Flowable<Response<CommonResponse<List<Todo>>>>

    @POST("todo/complete/list")
    fun todoCompleteList(@Body body: JsonObject): Flowable<Response<CommonResponse<List<Todo>>>>

    // 待办事项 完成
    @POST("todo/complete")
    fun todoComplete(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 待办事项 退回
    @POST("todo/back")
    fun todoBack(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 车辆 列表数据
    @POST("car/list")
    fun carList(): Flowable<Response<CommonResponse<List<Car>>>>

    // 司机 列表
    @POST("user/driver/list")
    fun userDriverList(): Flowable<Response<CommonResponse<List<Driver>>>>

    /**
     * 配载申请
     */
    // 样板 列表
    @POST("line/list")
    fun lineList(): Flowable<Response<CommonResponse<List<Sample>>>>

    // 线路获取餐厅 列表
    @POST("line/restaurants")
    fun lineRestaurants(@Body body: JsonObject): Flowable<Response<CommonResponse<List<RestaurantForLine>>>>

    // 样板 保存
    @POST("line/save")
    fun lineSave(@Body body: JsonObject): Flowable<Response<CommonResponse<List<JsonObject>>>>

    // 待发货线路 列表
    @POST("load/line")
    fun loadLine(): Flowable<Response<CommonResponse<List<Line>>>>

    // 导航 列表
    @POST("line/navigation")
    fun lineNavigation(@Body body: JsonObject): Flowable<Response<CommonResponse<List<Navigation>>>>

    // 导航 单条查询
    @POST("restaurant/findOneById")
    fun restaurantOne(@Body body: JsonObject): Flowable<Response<CommonResponse<Navigation>>>

    // 按线路查询配载信息
    @POST("load/findOne/byLineId")
    fun loadFindOneByLineId(@Body body: JsonObject): Flowable<Response<CommonResponse<LoadInfo>>>

    // 参考单据 列表
    @POST("line/restaurant/reference")
    fun lineRestaurantReference(@Body body: JsonObject): Flowable<Response<CommonResponse<List<Navigation>>>>

    // 导航接口
    @POST("line/navigation/findRestaurant")
    fun navRestaurantList(@Body body: JsonObject): Flowable<Response<CommonResponse<List<RestaurantForLine>>>>

    // 配载申请 提交
    @POST("load/submit")
    fun loadSubmit(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 配载申请 保存
    @POST("load/save")
    fun loadSave(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 配载申请 删除
    @POST("line/delPlan")
    fun lineDelPlan(@Body body: JsonObject): Flowable<Response<CommonResponse<List<JsonObject>>>>

    /**
     * 商品
     */

    // 商品列表菜单
    @POST("product/list")
    fun productList(): Flowable<Response<CommonResponse<List<Product>>>>

    /**
     * 配送司机
     */
    // 当前配送 状态查询
    @POST("load/delivery")
    fun loadDelivery(): Flowable<Response<CommonResponse<List<Delivery>>>>

    // 关闭配送
    @POST("load/endDelivery")
    fun loadEndDelivery(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 开启配送
    @POST("load/startDelivery")
    fun loadStartDelivery(@Body body: JsonObject): Flowable<Response<BaseResponse>>


    /**
     * 配送
     */

    // 待出库卸货单据列表
    @POST("load/page")
    fun loadPage(@Body body: JsonObject): Flowable<Response<CommonResponse<PageInfo<Record>>>>

    // 查询 车辆 可以装载 的容量
    @POST("load/remain")
    fun loadRemain(@Body body: JsonObject): Flowable<Response<CommonResponse<LoadRemain>>>

    // 待出库卸货单据详情
    @POST("load/findOne")
    fun loadFindOne(@Body body: JsonObject): Flowable<Response<CommonResponse<QueryLoadDetail>>>

    // 出库单据审核
    @POST("load/approval")
    fun loadApproval(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 出库单据强制修改审核结果
    @POST("load/force/update")
    fun loadForceUpdate(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 卸货单据审核
    @POST("unload/approval")
    fun unloadApproval(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 卸货 列表
    @POST("unload/unload")
    fun unloadUnload(@Body body: JsonObject): Flowable<Response<CommonResponse<List<Unload>>>>

    // 卸货单据详情
    @POST("unload/findUnloadOne")
    fun unloadFindUnloadOne(@Body body: JsonObject): Flowable<Response<CommonResponse<UnloadInfo>>>

    // 卸货单据列表
    @POST("unload/page")
    fun unloadPage(@Body body: JsonObject): Flowable<Response<CommonResponse<PageInfo<Record>>>>

    // 卸货单据提交
    @POST("unload/submit")
    fun unloadSubmit(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 卸货单据强制修改审核结果
    @POST("unload/force/update")
    fun unloadForceUpdate(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 用户列表
    @POST("user/list")
    fun userList(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 获取字典
    @POST("dictionary/findAll")
    fun dictionaryFindAll(): Flowable<Response<CommonResponse<JsonObject>>>

    // 配送-获取餐厅列表
    @POST("delivery/restaurant")
    fun deliveryRestaurant(@Body body: JsonObject): Flowable<Response<CommonResponse<RestaurantInfo>>>

    // 配送 商品列表
    @POST("delivery/product")
    fun deliveryProduct(@Body body: JsonObject): Flowable<Response<CommonResponse<List<Product>>>>

    // 配送下单
    @POST("delivery/submit")
    fun deliverySubmit(@Body body: JsonObject): Flowable<Response<CommonResponse<Int>>>

    // 任意数据下单
    @POST("delivery/temporary/submit")
    fun deliveryTemporarySubmit(@Body body: JsonObject): Flowable<Response<CommonResponse<Int>>>

    // 配送详情
    @POST("delivery/findOne")
    fun deliveryFindOne(@Body body: JsonObject): Flowable<Response<CommonResponse<DeliveryOne>>>

    // 配送记录
    @POST("delivery/page")
    fun deliveryPage(@Body body: JsonObject): Flowable<Response<CommonResponse<PageInfo<DeliveryRecord>>>>

    // 配送合计
    @POST("delivery/total")
    fun deliveryTotal(@Body body: JsonObject): Flowable<Response<CommonResponse<DeliveryTotal>>>

    // 配送 签收单据
    @POST("delivery/sign/save")
    fun deliverySignSave(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 配送 已配送餐厅列表
    @POST("delivery/restaurant/delivered")
    fun deliveryRestaurantDelivered(@Body body: JsonObject): Flowable<Response<CommonResponse<List<Restaurant>>>>

    // 配送 待配送餐厅列表
    @POST("delivery/restaurant/deliver")
    fun deliveryRestaurantDeliver(@Body body: JsonObject): Flowable<Response<CommonResponse<List<Restaurant>>>>

    // 配送 不需要 配送餐厅列表
    @POST("delivery/restaurant/other")
    fun deliveryRestaurantOther(@Body body: JsonObject): Flowable<Response<CommonResponse<List<Restaurant>>>>

    // 配送 追加商品
    @POST("delivery/add/submit")
    fun deliveryAddSubmit(@Body body: JsonObject): Flowable<Response<CommonResponse<String>>>

    // 配送 强制提交
    @POST("delivery/force/update")
    fun deliveryForceUpdate(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 回程单 作废
    @POST("unload/backDel")
    fun backDel(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 餐厅 经纬度 添加
    @POST("restaurant/coordinate")
    fun restaurantCoordinate(@Body body: JsonObject): Flowable<Response<BaseResponse>>

    // 餐厅档首页
    @POST("restaurant/page")
    fun restaurantPage(@Body body: JsonObject): Flowable<Response<CommonResponse<RestaurantPage>>>

    /**
     * 打印模板
     */
    // 装车单
    @POST("template/find")
    fun findTemplate(@Body body: JsonObject): Flowable<Response<CommonResponse<List<ModelPrint>>>>

    // 配送-配送单
    @POST("delivery/template")
    fun deliveryTemplate(@Body body: JsonObject): Flowable<Response<CommonResponse<List<ModelPrint>>>>

    // 库存-盘点单
    @POST("check/template")
    fun checkTemplate(@Body body: JsonObject): Flowable<Response<CommonResponse<List<ModelPrint>>>>

    /**
     * 库存
     */
    // 库存-盘点单-查餐厅
    @POST("check/restaurant/new")
    fun checkRestaurantNew(@Body body: JsonObject): Flowable<Response<CommonResponse<InventoryRecord>>>

    // 库存-盘点单-新增
    @POST("check/save")
    fun checkSave(@Body body: JsonObject): Flowable<Response<CommonResponse<Int>>>

    /**
     * 餐厅管理
     */
    // 获取餐厅列表
    @POST("restaurant/list")
    fun restaurantList(@Body body: JsonObject): Flowable<Response<CommonResponse<List<RestaurantForLine>>>>

    // 轮播图
    // 查询列表
    @POST("banner/findList")
    fun bannerFindList(): Flowable<Response<CommonResponse<List<Banner>>>>

    // 上传
    @POST("banner/upload")
    fun bannerUpload(): Flowable<Response<CommonResponse<BaseResponse>>>

    // 保存
    @POST("banner/save")
    fun bannerSave(): Flowable<Response<CommonResponse<BaseResponse>>>

    // 现金下单
    @POST("bill/cashPayment")
    fun deliveryCashPayment(@Body body: JsonObject): Flowable<Response<BaseResponse>>
}
