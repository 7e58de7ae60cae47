/*
 * Names each server call the app makes and pairs it with the path string of that endpoint, such as
 * "Goods/GetList". A request is built from a constant (UpdateAppUtils passes PUBLIC_UPDATEANDROID
 * to OkHttpUtils), and the constant comes back through AsyncHttpCallBack, so one listener can tell
 * apart the replies to different calls. The enum holds no state beyond the fixed path of each
 * constant.
 */
package com.calriro.net;

/**
 * Paths are not unique: GET_CONFIG and GET_ABOUT_CONFIG share "Public/GetConfig",
 * USER_GETADDRESSLIST and GET_DEFAULT_ADDRESS share "User/GetAddressList", and ORDER_GETBYID and
 * GET_ORDER_BY_ID share "Order/GetByID". A reply must therefore be matched by its constant, never
 * by looking a constant up from its path.
 */
public enum NetWorkAction {

    /**
     * @ 1.登录
     */
    LOGIN("Public/Login"),

    /**
     * 注册
     */
    REGISTERED("Public/Register"),

    /**
     * 获取验证码1
     */
    GET_CODES1("Public/SendIdentifyCode1"),

    /**
     * 获取验证码2
     */
    GET_CODES2("Public/SendIdentifyCode2"),
    /**
     * 获得用户信息
     */
    GET_USERINFO("User/GetUserinfo"),

    /**
     * 修改密码
     */
    CHANGE_PASS("User/ChangePass"),

    /**
     * 找回密码
     */
    GET_PWD("Public/GetPwd"),

    /**
     * 修改用户资料
     */
    MODIFY_USERINFO("User/ModifyUserinfo"),

    /**
     * 设置支付密码
     */
    SET_PAY_PWD("User/SetPayPass"),

    /**
     * 修改支付密码
     */
    CHANGE_PAY_PWD("User/ChangePayPass"),

    /**
     * 支付记录
     */
    USER_GETTRADELOGLIST("User/GetTradeLogList"),

    /**
     * 获取用户收货地址列表
     */
    USER_GETADDRESSLIST("User/GetAddressList"),

    /**
     * 增加收货地址
     */
    USER_ADDADDRESS("User/AddAddress"),

    /**
     * 修改用户收货地址
     */
    USER_MODIFYADDRESS("User/ModifyAddress"),
    /**
     * 设置用户收货地址的默认地址
     */
    USER_SETADDRESSISDEFAULT("User/SetAddressIsDefault"),

    /**
     * 删除用户收货地址
     */
    USER_DELETEADDRESS("User/DeleteAddress"),

    /**
     * 获取用户消息列表
     */
    USER_GETMESSAGELIST("User/GetMessageList"),

    /**
     * 提交意见反馈
     */
    USER_SENDMESSAGE("User/SendMessage"),

    /**
     * 获取功能显示和参数配置
     */
    GET_CONFIG("Public/GetConfig"),

    /**
     * @ 关于我们
     */
    GET_ABOUT_CONFIG("Public/GetConfig"),
    /**
     * 上传图片
     */
    USER_UPLOAD("User/upload"),

    /**
     * home页面的数据
     */
    GET_HOME("Public/GetHome"),

    /**
     * @  首页商品列表
     */
    GOODS_GETHOMELISTGOODS("Goods/Gethomelist"),

    /**
     * @  品牌
     */
    GOODS_GETBRANDE("Goods/Getbrands"),

    /**
     * @  商品列表
     */
    GOODS_GETLIST("Goods/GetList"),

    /**
     * @ 商品分类第一层
     */
    GOODS_GETFIRSTLEVELCATEGORIES("Goods/GetFirstLevelCategories"),

    /**
     * @ 商品分类第二层
     */
    GOODS_GETSECONDLEVELCATEGORIES("Goods/GetSecondLevelCategories"),

    /**
     * 用户订单列表
     */
    ORDER_GETLSIT("Order/GetList"),

    /**
     * 修改收货地址
     */
    ORDER_MODIFYADDRESS("Order/ModifyAddress"),

    /**
     * 获取指定ID的订单的详细信息
     */
    ORDER_GETBYID("Order/GetByID"),

    /**
     * 删除订单
     */
    ORDER_DELETE("Order/Delete"),

    /**
     * 修改订单的状态
     */
    ORDER_MODIFY("Order/ModifyStatus"),

    /**
     * 重新计算积分
     */
    PAY_REPOINTS("Pay/RePoints"),
    /**
     * 检查版本更新
     */
    APP_CHECK_UPDATE("getVersionByName"),

    /**
     * 获得商品详情
     */
    GET_GOODS_DETAIL("Goods/GetByID"),
    /**
     * 请求当前数量对应的价格
     */
    GET_PRICE_BY_NUM("Goods/GetPriceByNum"),
    /**
     * 添加商品至购物车
     */
    ADD_GOODS_TO_CAR("cart/Add"),
    /**
     * 请求商品的数量
     */
    ADD_GOODS_TO_NUM("Cart/GetCartNum"),
    /**
     * 获取加购商品的列表
     */
    GET_CAR_LIST_GOODS("cart/GetList"),
    /**
     * 从购物车删除商品
     */
    DELETE_GOODS_FROM_CART("Cart/DeleteMutil"),
    /**
     * 删除单个商品
     */
    DELETE_GOOD_SINGLE_FROM_CART("Cart/Delete"),
    /**
     * 获得默认地址
     */
    GET_DEFAULT_ADDRESS("User/GetAddressList"),

    /**
     * @ 获得订单
     */
    GET_ORDER_BY_ID("Order/GetByID"),
    /**
     * 获得支付方式
     */
    GET_PAYMENTS_CHANNEL("Public/GetPayments"),

    /**
     * 充值
     */
    GET_RECHARGE("Pay/ReCharge"),


    /**
     * 支付订单
     */
    GET_PAY_ORDER("Pay/PayOrder"),

    /**
     * 支付回调
     */
    GET_PAY_NOTICE("public/payNotice"),

    /**
     * 获得第三方支付的sdk
     */
    GET_PAYMENTS_CLIENT_SDK("demo/charge"),

    /**
     * 生成订单
     */
    CREATE_ORDER("Order/Create"),

    /**
     * 取消支付
     */
    PAY_CANCELPAYACCOUNT("Pay/CancelPayAccount"),

    /**
     * 获得充值面额
     */
    PUBLIC_GETRECHARGEVALUES("Public/GetRechargeValues"),

    /**
     * 获得客服电话
     */
    PUBLIC_GETSERVICETEL("Public/GetServiceTel"),

    /**
     * @ 升级更新
     */
    PUBLIC_UPDATEANDROID("Public/UpdateAndroid")
    ;

    /**
     * Each path is kept exactly as written and is not normalized here. That includes mixed case
     * ("cart/Add" beside "Cart/Delete", "public/payNotice") and APP_CHECK_UPDATE, whose path has
     * no slash at all.
     */
    public final String functionName;

    /**
     * Runs once per constant when the enum class loads and stores the string unchanged; the field
     * is final, so the path cannot change at runtime.
     */
    NetWorkAction(String functionName) {
        this.functionName = functionName;
    }
}
