/*
 * Builds every server URL the app calls as string constants. The single flag AppFlags.verbose
 * chooses between two sets of hosts and schemes. Five host strings are each joined to the shared
 * scheme to form base URLs, and each endpoint constant is one base URL followed by a fixed path.
 * Most endpoints use apiBaseUrl; the comment, logout and some shop and search endpoints use
 * nwsBaseUrl, the /oauth calls use authBaseUrl, and the account verification calls use userBaseUrl
 * or cmsBaseUrl. Fields of an interface are implicitly public static final, so all values are
 * computed once, in declaration order, when the interface is initialised, and AppFlags.verbose
 * must already hold its final value by then.
 */
package com.sylarix.merchant.config;

/**
 * 服务端接口路径
 *
 */
public interface ApiEndpoints {
    /**
     * ENV
     */
    String scheme = AppFlags.verbose ? "http://" : "https://";
    /**
     * When AppFlags.verbose is true, every host is a bare address with an explicit port and the
     * scheme is plain http. When it is false, the hosts are domain names on https with the default
     * port. apiHost carries no path, so apiBaseUrl ends right after the host.
     */
    String apiHost = AppFlags.verbose ? "192.168.1.160:1020" : "api.market.example";
    /**
     * In the non-verbose case, nwsHost is the same domain that authHost, cmsHost and userHost
     * extend with a path prefix. Those four bases therefore reach one host and differ only by that
     * prefix.
     */
    String nwsHost = AppFlags.verbose ? "192.168.1.161:8080" : "services.market.example";
    String authHost = AppFlags.verbose ? "192.168.1.161:9900" : "services.market.example/auth";
    /**
     * cmsHost and userHost follow the same pattern: a separate port when verbose, and a "/nws_cms"
     * or "/nws_user" prefix otherwise.
     */
    String cmsHost = AppFlags.verbose ? "192.168.1.165:9002" : "services.market.example/nws_cms";
    String userHost = AppFlags.verbose ? "192.168.1.165:9001" : "services.market.example/nws_user";
    String apiBaseUrl = scheme + apiHost;
    /**
     * Endpoints on nwsBaseUrl spell out "/nws_cms" or "/nws_user" themselves. In the non-verbose
     * case, nwsBaseUrl + "/nws_cms/v2/x" and cmsBaseUrl + "/v2/x" give the same URL. With verbose
     * set they go to different ports, so the choice of base changes the target only in that mode.
     */
    String nwsBaseUrl = scheme + nwsHost;
    /**
     * authBaseUrl is used only by the /oauth endpoints near the end of the list.
     */
    String authBaseUrl = scheme + authHost;
    /**
     * cmsBaseUrl is used only by hasMobileUrl, and userBaseUrl only by the /accounts endpoints,
     * all at the end of the list.
     */
    String cmsBaseUrl = scheme + cmsHost;
    String userBaseUrl = scheme + userHost;
    String imageBaseUrl = AppFlags.verbose ? "http://imgs.test-media.example/" : "http://imgs.media.example/";
    /**
     * Each endpoint depends on a base declared above it. Interface fields initialise in textual
     * order, so moving an endpoint above its base would be rejected at compile time as an illegal
     * forward reference rather than yielding a null prefix.
     */
    String unionIdUrl = apiBaseUrl + "/common/unionid.api";
    String checkSellerVersionUrl = apiBaseUrl + "/common/check_seller_version.api";// 检查卖家版本
    String serviceTimeUrl = apiBaseUrl + "/common/service_time.api";// 获取服务器时间
    String allAreaUrl = apiBaseUrl + "/common/all_area.api";// 获取所有地区
    String childAreaUrl = apiBaseUrl + "/common/child_area.api";// 根据父ID获取子地区
    String categoryUrl = apiBaseUrl + "/common/category.api";// 获取所有分类
    String uploadUrl = apiBaseUrl + "/upload/upload.api";// 上传图片
    String childCategoryUrl = apiBaseUrl + "/common/child_category.api";// 根据分类ID获取子分类
    String grandchildCategoryUrl = apiBaseUrl + "/common/grandchild_category.api";// 根据分类ID获取子分类的子分类
    String brandListUrl = apiBaseUrl + "/common/brand_ls.api";// 获取品牌列表
    String serverImageUrl = apiBaseUrl + "/common/server_img.api";// 获取图片
    /* 登入相关 */
    String loginUrl = apiBaseUrl + "/user/login.api";// 登录
    /**
     * tokenUrl goes to apiBaseUrl under /user/. It is a different host and path from oauthTokenUrl
     * on authBaseUrl further down, so the two cannot be swapped.
     */
    String tokenUrl = apiBaseUrl + "/user/token.api";// Token登陆
    String forgetUrl = apiBaseUrl + "/user/forget.api";// 忘记密码
    String registerUrl = apiBaseUrl + "/user/register.api";// 注册
    String getBindCodeUrl = apiBaseUrl + "/user/get_bind_code.api";// 获取绑定验证码
    String changeMobileUrl = apiBaseUrl + "/user/change_mobile.api";// 换绑
    String appStartsUrl = apiBaseUrl + "/user/app_starts.api";// APP启动
    /* 用户相关 */
    String userInfoUrl = apiBaseUrl + "/userinfo/info.api";// 获取用户信息
    String avatarSaveUrl = apiBaseUrl + "/userinfo/avatar_save.api";// 更新头像
    String nicknameSaveUrl = apiBaseUrl + "/userinfo/nickname_save.api";// 更新昵称
    String mobileUnbindUrl = apiBaseUrl + "/userinfo/mobile_unbind.api";// 手机解绑
    String emailUnbindUrl = apiBaseUrl + "/userinfo/email_unbind.api";// 邮箱解绑
    String smsCodeSendUrl = apiBaseUrl + "/userinfo/smscode_send.api";// 发送短信验证码
    String smsCodeCheckUrl = apiBaseUrl + "/userinfo/smscode_check.api";// 验证短信验证码
    String mobileBindUrl = apiBaseUrl + "/userinfo/mobile_bind.api";// 绑定手机号
    String emailCodeSendUrl = apiBaseUrl + "/userinfo/emailcode_send.api";// 发送邮箱验证码
    String emailCodeCheckUrl = apiBaseUrl + "/userinfo/emailcode_check.api";// 验证邮箱验证码
    String emailBindUrl = apiBaseUrl + "/userinfo/email_bind.api";// 绑定邮箱
    /* 订单相关 */
    String buyerDetailUrl = apiBaseUrl + "/order/buyer_detail.api";// 买家订单详情
    String buyerPayUrl = apiBaseUrl + "/order/buyer_pay.api";// 买家支付
    /**
     * orderConfirmUrl, buyerReceiptUrl and buyerConfirmUrl all resolve to the same
     * "/order/confirm.api" path. A request through any of the three names reaches one endpoint.
     */
    String orderConfirmUrl = apiBaseUrl + "/order/confirm.api";// 确认收货
    String buyerReceiptUrl = apiBaseUrl + "/order/confirm.api";// 买家确认收货（订单列表）
    String buyerConfirmUrl = apiBaseUrl + "/order/confirm.api";// 买家确认收货（订单详情）
    String buyerDeleteUrl = apiBaseUrl + "/order/buyer_delete.api";// 买家删除订单
    String buyerCancelUrl = apiBaseUrl + "/order/buyer_cancel.api";// 买家取消订单
    /* 保证金 */
    String shopBailUrl = apiBaseUrl + "/shop/bail.api";// 店铺保证金详情
    /* 现金 */
    String cashIndexUrl = apiBaseUrl + "/cash/index.api";// 我的提现
    /**
     * These order endpoints use the "/order/" prefix even though they follow the cash heading. The
     * headings only group the names and have no effect on any URL.
     */
    String sellerListUrl = apiBaseUrl + "/order/seller_list.api";// 我是卖家订单列表
    String buyerListUrl = apiBaseUrl + "/order/buyer_list.api";// 我是买家订单列表
    String orderStateNumUrl = apiBaseUrl + "/order/order_state_num.api";// 各状态订单数量
    String sellerDetailUrl = apiBaseUrl + "/order/seller_detail.api";// 卖家订单详情
    String sellerCancelUrl = apiBaseUrl + "/order/seller_cancel.api";// 卖家取消订单
    String sellerDeleteUrl = apiBaseUrl + "/order/seller_delete.api";// 卖家删除订单
    String sendDeliveryUrl = apiBaseUrl + "/order/send_delivery.api";// 卖家发货
    /* 店铺相关 */
    String userShopUrl = apiBaseUrl + "/userinfo/usershop.api";// 获取商家相关信息
    /* 商品相关 */
    String productManageUrl = apiBaseUrl + "/usershop/product_manage.api";// 商品管理
    String delProductUrl = apiBaseUrl + "/usershop/del_product.api";// 删除商品
    String offshelfProductUrl = apiBaseUrl + "/usershop/offshelf_product.api";// 下架商品
    String sellerEditPriceUrl = apiBaseUrl + "/order/seller_edit_price.api";// 卖家修改订单价格
    String fetchProductForEditUrl = apiBaseUrl + "/usershop/fetch_product_for_edit.api";// 抓取商品详情用于编辑
    String productEditUrl = apiBaseUrl + "/usershop/product_edit.api";// 编辑商品
    String productPublishUrl = apiBaseUrl + "/usershop/product_publish.api";// 发布商品
    String freightTemplatesUrl = apiBaseUrl + "/usershop/freight_templates.api";// 我的运费模板
    /* 快递 */
    String expressUrl = apiBaseUrl + "/usershop_delivery/express.api";// 快递公司接口
    String orderTracesUrl = apiBaseUrl + "/usershop_delivery/order_traces.api";// 物流信息接口
    /* 意见反馈 */
    String feedbackAddUrl = apiBaseUrl + "/feedback/add.api";// 添加意见反馈接口
    String feedbackReplyUrl = apiBaseUrl + "/feedback/reply.api";// 回复意见反馈接口
    String feedbackDelUrl = apiBaseUrl + "/feedback/del.api";// 删除意见反馈接口
    String feedbackIndexUrl = apiBaseUrl + "/feedback/index.api";// 意见反馈首页列表
    String feedbackDetailUrl = apiBaseUrl + "/feedback/detail.api";// 意见反馈详情
    /* 现金提现 */
    String cashCardListUrl = apiBaseUrl + "/cash/card_ls.api";// 银行卡列表接口
    String bankListUrl = apiBaseUrl + "/common/bank_ls.api";// 银行列表接口
    String cashAddUrl = apiBaseUrl + "/cash/add.api";// 添加银行卡
    String cashDelUrl = apiBaseUrl + "/cash/del.api";// 删除银行卡
    String cashShopTypeUrl = apiBaseUrl + "/cash/shop_type.api";// 获取商家类型信息
    String cashAuthUrl = apiBaseUrl + "/cash/auth.api";// 获取认证信息
    String cashBalanceUrl = apiBaseUrl + "/cash/balance.api";// 获取现金余额
    String cashBalanceDetailUrl = apiBaseUrl + "/cash/balance_detail.api";// 获取现金余额明细
    String cashDetailUrl = apiBaseUrl + "/cash/cash_detail.api";// 获取现金提现明细
    String cashGetCodeUrl = apiBaseUrl + "/cash/get_code.api";// 获取验证码
    String cashBindAliUrl = apiBaseUrl + "/cash/bind_ali.api";// 绑定支付宝
    /**
     * The withdrawal sequence uses three separate paths: cash_one, cash_one_data and cash_confirm.
     * Each step needs its own constant.
     */
    String cashOneUrl = apiBaseUrl + "/cash/cash_one.api";// 申请提现（第一步）
    String cashOneDataUrl = apiBaseUrl + "/cash/cash_one_data.api";// 获取提现数据
    String cashConfirmUrl = apiBaseUrl + "/cash/cash_confirm.api";// 确认提现
    /* 开店支付 */
    String userShopPayUrl = apiBaseUrl + "/user_shop/pay.api";// 开店支付
    String alipayShopPayUrl = apiBaseUrl + "/alipay/shop_pay.api";// APP支付--开店获取支付订单信息
    String alipaySignatureUrl = apiBaseUrl + "/alipay/getsignature.api";// 获取支付宝的签名值
    String wxpayShopParamsUrl = apiBaseUrl + "/wxpay/shop_params.api";// 微信开店支付接口
    String wxpayWeitaoOrderParamsUrl = apiBaseUrl + "/wxpay/weitao_order_params.api";// 微涛APP订单支付——微信支付
    String ccbShopUrl = apiBaseUrl + "/ccb/shop_url.api";// 获取开店支付链接
    /* 开店 */
    String shopIdentityUrl = apiBaseUrl + "/user_shop/shop_identity.api";// 开店-选择用户类型
    String merchantUrl = apiBaseUrl + "/user_shop/merchant.api";// 开店-商户信息
    String personalUrl = apiBaseUrl + "/user_shop/personal.api";// 开店-个人信息
    String userAuthInfoUrl = apiBaseUrl + "/userinfo/user_auth_info.api";// 获取用户认证信息
    String userAuthUrl = apiBaseUrl + "/userinfo/user_auth.api";// 认证信息
    String companyUrl = apiBaseUrl + "/user_shop/company.api";// 开店-企业信息
    String verifyUrl = apiBaseUrl + "/user_shop/verify.api";// 企业认证信息
    String userShopStateUrl = apiBaseUrl + "/user_shop/state.api";// 开店状态
    String shopStateUrl = apiBaseUrl + "/user_shop/shop_state.api";// 获取店铺状态
    String failIndexUrl = apiBaseUrl + "/user_shop/fail_index.api";// 失败原因
    String shopEditUrl = apiBaseUrl + "/user_shop/edit.api";// 获取可编辑信息
    String shopAddUrl = apiBaseUrl + "/user_shop/shop_add.api";// 获取店铺添加信息
    String shopEditSaveUrl = apiBaseUrl + "/user_shop/shop_edit.api";// 编辑店铺信息
    String showEditUrl = apiBaseUrl + "/user_shop/show_edit.api";// 编辑展厅信息
    String wxShopIndexUrl = apiBaseUrl + "/shop/wx_index.api";// 微信店铺首页
    String wxShopDetailUrl = apiBaseUrl + "/shop/wx_detail.api";// 微信店铺详情
    String shopListUrl = apiBaseUrl + "/user_shop/shop_ls.api";// 获取店铺列表
    /* 微淘-登录 */
    String wxLoginUrl = apiBaseUrl + "/user/wx_login.api";// 微信登录
    String sendCommonSmsCodeUrl = apiBaseUrl + "/userinfo/send_common_smscode.api";// 发送短信 TYPE
    /**
     * This constant and the next share the same label but point to different paths,
     * bind_mobile_get_coupon and seller_bind_mobile. The label alone does not identify the
     * endpoint.
     */
    String bindMobileGetCouponUrl = apiBaseUrl + "/userinfo/bind_mobile_get_coupon.api";// 绑定手机
    String sellerBindMobileUrl = apiBaseUrl + "/userinfo/seller_bind_mobile.api";// 绑定手机
    /* 微淘-微店 */
    String microshopIndexUrl = apiBaseUrl + "/microshop/shop_index.api";// 微店首页
    String posterUrl = apiBaseUrl + "/microshop/poster.api";// 微店海报
    String microshopMessageUrl = apiBaseUrl + "/microshop/message.api";// 获取微店名称等信息
    String microshopEditUrl = apiBaseUrl + "/microshop/edit.api";// 微店编辑
    String microshopClassifyUrl = apiBaseUrl + "/microshop/classify.api";// 微店-编辑自定义分类
    /**
     * This constant and microshopIndexUrl carry the same label but hit "/microshop/index.api" and
     * "/microshop/shop_index.api" respectively. Likewise, microshopEditUrl and microshopSaveUrl
     * share a label but use edit and save.
     */
    String microshopHomeUrl = apiBaseUrl + "/microshop/index.api";// 微店首页
    String microshopThirdClassifyUrl = apiBaseUrl + "/microshop/third_classify.api";// 微店第三方分类
    String microshopThirdIndexUrl = apiBaseUrl + "/microshop/third_index.api";// 微店第三方首页
    String productDetailUrl = apiBaseUrl + "/product/detail.api";// 商品详细
    String microshopDetailUrl = apiBaseUrl + "/microshop/detail.api";// 获取商品详情
    String microshopMicroshopIndexUrl = apiBaseUrl + "/microshop/microshop_index.api";// 获取微店首页商品
    /**
     * Several constants share the "下架商品" label with distinct paths: "/microshop/off.api",
     * "/microshop/product_off.api", "/usershop/off.api" and "/usershop/offshelf_product.api". Pick
     * by path, not by label.
     */
    String microshopOffUrl = apiBaseUrl + "/microshop/off.api";// 下架商品
    String microshopOnUrl = apiBaseUrl + "/microshop/on.api";// 上架商品
    String microshopProductCategoryUrl = apiBaseUrl + "/microshop/product_category.api";// 微店商品分类
    String microshopProductCenterUrl = apiBaseUrl + "/microshop/product_center.api";// 微店仓库
    String microshopOrderListUrl = apiBaseUrl + "/microshop/order_list.api";// 微店订单列表
    String microshopSaveUrl = apiBaseUrl + "/microshop/save.api";// 微店编辑
    /* 微淘直播 */
    String usershopOffUrl = apiBaseUrl + "/usershop/off.api";// 下架商品
    String usershopMessageUrl = apiBaseUrl + "/usershop/message.api";// 直播间信息
    String usershopSaveUrl = apiBaseUrl + "/usershop/save.api";// 直播间设置
    String liveGetPushUrl = apiBaseUrl + "/lvb/get_push_url.api";// 获取推流地址
    String timGetUserInfoUrl = apiBaseUrl + "/tim/get_userinfo.api"; // 获取腾讯账号信息
    String pushMessageNumUrl = apiBaseUrl + "/push_message/get_message_num.api"; // 获取消息数量
    String logisticsMsgListUrl = apiBaseUrl + "/push_message/logistics_msg_ls.api"; // 获取物流消息列表
    String platformMsgListUrl = apiBaseUrl + "/push_message/platform_msg_ls.api"; // 获取平台推送消息列表
    String timAutoMessageUrl = apiBaseUrl + "/tim/auto_message.api"; // 获取自动回复列表
    String liveUserUrl = apiBaseUrl + "/lvb/user.api";// 获取直播用户数量
    String liveListUrl = apiBaseUrl + "/lvb/lvb_ls.api";// 获取直播列表
    String liveAdvanceUrl = apiBaseUrl + "/lvb/lvb_advance.api";// 获取直播预告列表
    String liveMsgUrl = apiBaseUrl + "/lvb/msg.api";// 获取直播间消息
    String liveBeginUrl = apiBaseUrl + "/lvb/begin.api";// 开始直播
    String liveFinishUrl = apiBaseUrl + "/lvb/finish.api";// 结束直播
    String liveForbidListUrl = apiBaseUrl + "/lvb/forbid_ls.api";// 禁言列表
    String liveForbidSendMsgUrl = apiBaseUrl + "/lvb/forbid_send_msg.api";// 禁言
    String liveCurrentInfoUrl = apiBaseUrl + "/lvb/current_info.api";// 获取直播间当前信息
    String liveListDetailsUrl = apiBaseUrl + "/lvb/ls_details.api";// 直播列表详情
    String liveAdvanceDetailsUrl = apiBaseUrl + "/lvb/advance_details.api";// 直播预告详情
    String liveGetNicknameUrl = apiBaseUrl + "/lvb/get_nickname.api";// 直播间获取昵称
    String liveGetStateUrl = apiBaseUrl + "/lvb/get_lvb_state.api";// 获取直播间状态
    /* 优惠券 */
    String couponSaveUrl = apiBaseUrl + "/coupon/save.api";// 优惠券设置
    String couponGoodsListUrl = apiBaseUrl + "/coupon/goods_list.api";// 优惠券选择商品列表
    String couponStatisticsUrl = apiBaseUrl + "/coupon/statistics.api";// 优惠券统计
    String couponIndexUrl = apiBaseUrl + "/coupon/index.api";// 商铺优惠券列表
    String couponOffUrl = apiBaseUrl + "/coupon/off.api";// 失效优惠券
    String couponRulesListUrl = apiBaseUrl + "/coupon/rules_ls.api";// 优惠券规则列表
    String couponPosterUrl = apiBaseUrl + "/coupon/poster.api";// 获取优惠券海报
    String shopCouponUrl = apiBaseUrl + "/user_shop/shop_coupon.api";// 获取店铺优惠券信息
    String couponPayUrl = apiBaseUrl + "/user_shop/coupon_pay.api";// 优惠券充值
    /* 用户认证信息 */
    String userAuthSaveUrl = apiBaseUrl + "/user_auth/save.api";// 添加认证用户
    String userAuthListUrl = apiBaseUrl + "/user_auth/ls.api";// 认证用户列表
    String userAuthAuthSaveUrl = apiBaseUrl + "/user_auth/auth_save.api";// 填写并保存认证信息
    String userAuthAuthListUrl = apiBaseUrl + "/user_auth/auth_ls.api";// 查看认证用户列表
    String userAuthStateUrl = apiBaseUrl + "/user_auth/auth_state.api";// 查看认证用户状态
    /* 评价晒图 */
    String commentsStoreUrl = nwsBaseUrl + "/nws_cms/v2/comments/store_comments.api";// 店铺评价
    String commentsSaveReplyUrl = nwsBaseUrl + "/nws_cms/v2/comments/save_reply.api";// 回复
    String commentsFindUrl = nwsBaseUrl + "/nws_cms/v2/comments/find_comments.api";// 查看评论
    /**
     * The group returns to apiBaseUrl here, so one heading mixes endpoints on two different bases.
     */
    String microshopGoodsIndexUrl = apiBaseUrl + "/microshop/goods_index.api";// 采购中心商品
    String microshopPurchaseCenterUrl = apiBaseUrl + "/microshop/purchase_center.api";// 采购中心首页
    String microshopStoreIndexUrl = apiBaseUrl + "/microshop/store_index.api";// 我的仓库
    String microshopStoreStateUrl = apiBaseUrl + "/microshop/get_store_state.api";// 我的仓库状态
    /**
     * Unlike its neighbours, this path has no ".api" suffix, so the request goes to
     * ".../comments/security_info" exactly.
     */
    String securityInfoUrl = nwsBaseUrl + "/nws_cms/v2/comments/security_info";// 安全信息
    /**
     * The "getCode" segment is camelCase and must keep that case, since URL paths are
     * case-sensitive in general.
     */
    String articleGetCodeUrl = nwsBaseUrl + "/nws_cms/v2/article/getCode.api";// 获取验证码
    String updatePasswordUrl = nwsBaseUrl + "/nws_cms/v2/comments/update_password.api";// 改密码
    String microshopShopListUrl = apiBaseUrl + "/microshop/shop_ls.api";// 微店店铺列表
    String microshopProductTempSetUrl = apiBaseUrl + "/microshop/product_temp_set.api";// 微店设置当前商品信息
    String microshopProductTempUrl = apiBaseUrl + "/microshop/product_temp.api";// 微店获取当前商品信息
    String microshopProductSpecListUrl = apiBaseUrl + "/microshop/product_spec_ls.api";// 微店获取商品规格列表
    String microshopProductOffUrl = apiBaseUrl + "/microshop/product_off.api";// 下架商品
    String microshopProductSpecSetTemplateUrl = apiBaseUrl + "/microshop/product_spec_set_template.api";// 微店商品设置模板
    String microshopProductSpecSetUrl = apiBaseUrl + "/microshop/product_spec_set.api";// 微店商品设置规格
    String microshopProductListUrl = apiBaseUrl + "/microshop/product_ls.api";// 微店商品列表
    String usershopGoodsInfoUrl = apiBaseUrl + "/usershop/goods_info.api";// 现货详情
    String usershopGoodsPublishUrl = apiBaseUrl + "/usershop/goods_publish.api";// 现货发布
    String usershopGoodsPosterUrl = apiBaseUrl + "/usershop/goods_poster.api";// 商品海报
    String shopDetailUrl = apiBaseUrl + "/shop/detail.api";// 店铺信息
    String microshopStoreClassifyUrl = apiBaseUrl + "/microshop/store_classify.api";// 微店仓库分类
    String qqLoginUrl = apiBaseUrl + "/user/qq_login.api";// qq登录
    String searchTipsUrl = apiBaseUrl + "/search/tips.api";// 搜索页热门搜索
    /**
     * This constant and searchShopUrl carry the same label but use different bases and paths:
     * nwsBaseUrl with "/nws_user/v2/organicvalley/" versus apiBaseUrl with "/search/shop.api".
     * With verbose set, they reach different ports.
     */
    String organicValleyShopListUrl = nwsBaseUrl + "/nws_user/v2/organicvalley/search_OVShopList.api";// 店铺搜索
    String searchShopUrl = apiBaseUrl + "/search/shop.api";// 店铺搜索
    String searchProductUrl = apiBaseUrl + "/search/product.api";// 商品搜索
    String microshopShowShopIndexUrl = apiBaseUrl + "/microshop/show_shop_index.api";// 展厅店铺首页
    String microshopBuyersUrl = apiBaseUrl + "/microshop/get_buyers.api";// 获取买家
    String microshopShareInfoUrl = apiBaseUrl + "/microshop/get_share_info.api";// 分享信息
    String microshopBannerShareUrl = apiBaseUrl + "/microshop/get_banner_share.api";// 广告位分享信息
    String microshopIndexBannerUrl = nwsBaseUrl + "/nws_user/v2/microshop/index_banner.api";// 展厅店铺首页 广告位
    String microshopBannerProductUrl = nwsBaseUrl + "/nws_user/v2/microshop/banner_product.api";// 广告位详情
    String microshopIndexProductUrl = nwsBaseUrl + "/nws_user/v2/microshop/index_product.api";// 首页商品推荐
    String orderShopTotalUrl = apiBaseUrl + "/order/shop_total.api";// 获取店铺订单统计
    String orderAddressUrl = apiBaseUrl + "/order/address.api";// 获取收货地址
    String addressSaveUrl = apiBaseUrl + "/address/save.api";// 新增收货地址
    String addressIndexUrl = apiBaseUrl + "/address/index.api";// 收货地址列表
    String addressEditStateUrl = apiBaseUrl + "/address/edit_state.api";// 修改收货地址状态
    String addressDelUrl = apiBaseUrl + "/address/del.api";// 删除收货地址
    String cartIndexUrl = apiBaseUrl + "/cart/index.api";// 购物车页面信息
    String cartAjaxAddUrl = apiBaseUrl + "/cart/ajax_add.api";// 添加商品到购物车
    String cartAjaxDeleteUrl = apiBaseUrl + "/cart/ajax_delete.api";// 删除购物车商品
    String cartTotalUrl = apiBaseUrl + "/cart/total.api";// 计算购物车金额
    String cartMinNumUrl = apiBaseUrl + "/cart/min_num.api";// 检查起定量
    String cartPriceByNumUrl = apiBaseUrl + "/cart/price_by_num.api";// 根据数量匹配价格
    String cartCalculateActivityAmountUrl = apiBaseUrl + "/cart/calculate_activity_amount.api";// 计算活动金额
    String setPayPassUrl = apiBaseUrl + "/userinfo/set_pay_pass.api";// 设置支付密码
    String sendSmsCodeUrl = apiBaseUrl + "/userinfo/send_smscode.api";// 发送短信验证码
    String checkPayPassUrl = apiBaseUrl + "/userinfo/check_pay_pass.api";// 验证支付密码
    String orderIndexUrl = apiBaseUrl + "/order/index.api";// 确认订单
    String deliveryFeeUrl = apiBaseUrl + "/order/delivery_fee.api";// 计算运费
    String orderAddUrl = apiBaseUrl + "/order/add.api";// 添加订单
    String addOrderUrl = apiBaseUrl + "/order/add_order.api";// 订单提交
    String orderOurUrl = apiBaseUrl + "/order/our.api";
    String ccbOrderUrl = apiBaseUrl + "/ccb/order_url.api";// 获取订单支付链接
    String couponWtAmountUrl = apiBaseUrl + "/coupon/wt_coupon_amount.api";// 微涛提交订单获取优惠券及金额
    String orderOurAmountUrl = apiBaseUrl + "/order/our_amount.api";
    String orderIndexAmountUrl = apiBaseUrl + "/order/index_amount.api";// 获取确认订单总费用
    String couponWtOrderUrl = apiBaseUrl + "/coupon/coupon_wt_order.api";// 获取微涛订单优惠券列表
    String couponListUrl = apiBaseUrl + "/coupon/coupon_list.api";// 优惠券列表
    String getCouponUrl = apiBaseUrl + "/coupon/get_coupon.api";// 领取优惠券
    String bonusBalanceUrl = apiBaseUrl + "/bonus/balance.api";// 获取分红余额
    String bonusBalanceDetailUrl = apiBaseUrl + "/bonus/balance_detail.api";// 获取分红余额明细
    /**
     * The dividend application uses the same three-path pattern as the withdrawal constants under
     * cash: bonus_one, bonus_one_data, then bonus_confirm.
     */
    String bonusOneUrl = apiBaseUrl + "/bonus/bonus_one.api";// 提交分红申请（第一步）
    String bonusOneDataUrl = apiBaseUrl + "/bonus/bonus_one_data.api";// 获取分红申请数据
    String bonusConfirmUrl = apiBaseUrl + "/bonus/bonus_confirm.api";// 确认分红申请
    String bonusRulesUrl = apiBaseUrl + "/bonus/bonus_rules.api";// 获取分红规则
    /**
     * The nation endpoints use camelCase segments such as "nationLs.api" rather than the
     * underscore style used elsewhere. Each segment must be kept with its exact case.
     */
    String nationListUrl = apiBaseUrl + "/user/nationLs.api";// 国家列表
    String sendNationSmsUrl = apiBaseUrl + "/user/sendNationSms.api";//发送验证码
    String nationRegisterUrl = apiBaseUrl + "/user/nationRegister.api";// 国际版注册
    String nationLoginUrl = apiBaseUrl + "/user/nationLogin.api";// 国际版登录
    String nationForgetUrl = apiBaseUrl + "/user/nationForget.api";// 国际版忘记密码
    String nationBindUrl = apiBaseUrl + "/user/nationBind.api";// 国际版绑定
    /**
     * This one sits under "/userinfo/" with underscores, unlike the other nation endpoints on
     * "/user/" with camelCase.
     */
    String nationSellerBindMobileUrl = apiBaseUrl + "/userinfo/nation_seller_bind_mobile.api";// 国际版绑定
    String marketingIndexUrl = apiBaseUrl + "/marketing/index.api";// 营销首页
    String marketingPeopleDetailUrl = apiBaseUrl + "/marketing/people_detail.api";// 营销人数明细
    String marketingAmountDetailUrl = apiBaseUrl + "/marketing/amount_detail.api";// 营销金额明细
    String bannerWithCodeUrl = apiBaseUrl + "/ads/banner_with_code.api";// 广告位
    /**
     * Flash-sale endpoints are spread across the /product/, /order/, /coupon/ and /microshop/
     * prefixes, so they do not share one path root.
     */
    String seckillTimeUrl = apiBaseUrl + "/product/seckill_time.api";// 获取秒杀时间列表
    String seckillProductListUrl = apiBaseUrl + "/product/seckill_product_list.api";// 获取秒杀商品列表
    String seckillDetailUrl = apiBaseUrl + "/product/seckill_detail.api";// 获取秒杀详情
    String seckillShopUrl = apiBaseUrl + "/order/seckill_shop.api";// 秒杀商品订单店铺信息
    String couponSeckillOrderUrl = apiBaseUrl + "/coupon/coupon_seckill_order.api";// 选择秒杀优惠券
    String seckillCouponAmountUrl = apiBaseUrl + "/coupon/seckill_coupon_amount.api";// 秒杀优惠券金额
    String seckillOrderUrl = apiBaseUrl + "/order/seckill_order.api";// 秒杀订单
    String shopFeeUrl = apiBaseUrl + "/shop/fee.api";// 店铺平台服务费
    String microshopSeckillShareUrl = apiBaseUrl + "/microshop/get_seckill_share.api";// 秒杀分享信息
    String couponNumUrl = apiBaseUrl + "/coupon/coupon_num.api";// 优惠券数量
    String personCouponUrl = apiBaseUrl + "/coupon/person_coupon.api";// 个人优惠券
    /* 微店 */
    String microshopStateUrl = apiBaseUrl + "/microshop/get_microshop_state.api";// 微店状态
    String giftProductUrl = apiBaseUrl + "/microshop/gift_product.api";// 赠送商品
    String microshoperUrl = apiBaseUrl + "/microshop/microshoper.api";// 微店主信息
    String fansUrl = apiBaseUrl + "/microshop/fans.api";// 粉丝列表
    String earningsUrl = apiBaseUrl + "/microshop/earnings.api";// 粉丝收益
    String brokerageUrl = apiBaseUrl + "/microshop/brokerage.api";// 佣金
    String percentageUrl = apiBaseUrl + "/microshop/percentage.api";// 分成
    String rewardUrl = apiBaseUrl + "/microshop/reward.api";// 奖励
    String microshopWtOrderListUrl = apiBaseUrl + "/microshop/wt_order_list.api";// 获取微店购买订单
    String enterShopUrl = apiBaseUrl + "/microshop/enterShop.api";// 进入店铺
    /**
     * This resolves to "/userinfo/getCommonUserInfo.api", a different path from userInfoUrl's
     * "/userinfo/info.api" despite the similar label.
     */
    String commonUserInfoUrl = apiBaseUrl + "/userinfo/getCommonUserInfo.api";//获取用户信息
    String goodsDetailShareUrl = apiBaseUrl + "/microshop/goods_detail_share.api";//获取商品分享信息
    String fansPercentUrl = apiBaseUrl + "/microshop/getFansPercent.api";//粉丝页面分成比例
    String mobileLoginUrl = apiBaseUrl + "/user/mobile_login.api";//手机登录
    String couponEligibleGoodsUrl = apiBaseUrl + "/coupon/coupon_goods_list.api";//优惠券适用商品
    String microshopRewardDetailUrl = apiBaseUrl + "/microshop/reward_detail.api";//获取奖励详情

    /*-----------------------------------邻优品------------------------------------*/
    //评论晒图
    String goodsDetailsCommentsUrl = nwsBaseUrl + "/nws_cms/v2/comments/goods_details_comments.api";//商品详情评论
    String commentsOrReviewUrl = nwsBaseUrl + "/nws_cms/v2/comments/comments_or_review.api";//我的评价
    String saveCommentsUrl = nwsBaseUrl + "/nws_cms/v2/comments/save_comments.api";//添加评论
    String commentsReviewUrl = nwsBaseUrl + "/nws_cms/v2/comments/comments_review.api";//卖家回复评论
    /**
     * Unlike the surrounding comment endpoints, this one is on apiBaseUrl under "/common/".
     */
    String sendCommentsUrl = apiBaseUrl + "/common/send_comments.api";
    String goodsCommentsListUrl = nwsBaseUrl + "/nws_cms/v2/comments/goods_comments_list.api";
    String commentsAgreeUrl = nwsBaseUrl + "/nws_cms/v2/comments/comments_agree.api";//点赞
    /**
     * shopCommentsUrl is on apiBaseUrl at "/comments/shop_comments.api". commentsStoreUrl reaches
     * "/nws_cms/v2/comments/store_comments.api" through nwsBaseUrl, so the two differ in base as
     * well as path.
     */
    String shopCommentsUrl = apiBaseUrl + "/comments/shop_comments.api";//店铺评论
    /**
     * Province and city lookups live under "/usershop/", separate from allAreaUrl and childAreaUrl
     * under "/common/".
     */
    String getProvinceUrl = apiBaseUrl + "/usershop/get_province.api";// 获取省
    String getCityUrl = apiBaseUrl + "/usershop/get_city.api";// 获取市
    /**
     * The freight template constants cover add, list, edit and delete as separate paths. The
     * extended-information delete at delete_delivery_extend is its own endpoint.
     */
    String setDeliveryUrl = apiBaseUrl + "/usershop/set_delivery.api";//运费模板添加
    String deliveryListUrl = apiBaseUrl + "/usershop/delivery_list.api";//运费模板列表
    String editDeliveryUrl = apiBaseUrl + "/usershop/edit_delivery.api";//运费模板修改
    String deleteDeliveryUrl = apiBaseUrl + "/usershop/delete_delivery.api";//删除运费模板
    String deleteDeliveryExtendUrl = apiBaseUrl + "/usershop/delete_delivery_extend.api";//删除运费模板扩展信息
    String uploadBusinessLicenceUrl = apiBaseUrl + "/shop/uploadBusinessLicence.api";//上传营业执照
    String businessLicenceStateUrl = apiBaseUrl + "/shop/getBusinessLicenceState.api";//是否上传营业执照
    String updateOtherImageUrl = apiBaseUrl + "/shop/update_other_image.api";//更新店铺的其他图片
    /*注销*/
    String logoutInfoUrl = nwsBaseUrl + "/nws_cms/nnw/common/logout_info.api";//注销账号返回信息
    String logoutUrl = nwsBaseUrl + "/nws_cms/nnw/common/logout.api";//注销账号
    /*保证金*/
    String cashDepositDetailUrl = apiBaseUrl + "/shop/cash_deposit_detail.api";//保证金查询详情
    String cashDepositUrl = apiBaseUrl + "/shop/cash_deposit.api";//申请提保证金
    String feeRefundUrl = apiBaseUrl + "/shop/fee_refund.api";//退平台服务费
    /*登录*/
    String oauthTokenUrl = authBaseUrl + "/oauth/token";//普通登录
    String passwordLoginUrl = authBaseUrl + "/oauth/nnw/password_login";//密码登录
    String quickLoginUrl = authBaseUrl + "/oauth/nnw/quick";//验证码登录
    String sendVerificationCodeUrl = userBaseUrl + "/accounts/send_verificationCode.api";//发送验证码
    String ydLoginUrl = authBaseUrl + "/oauth/nnw/yd_login";//一键登录
    String qqOauthUrl = authBaseUrl + "/oauth/nnw/qq";//qq登录
    String appOauthUrl = authBaseUrl + "/oauth/nnw/app";//app登录
    /**
     * This register path is on authBaseUrl and is distinct from registerUrl ("/user/register.api"
     * on apiBaseUrl) and nationRegisterUrl.
     */
    String oauthRegisterUrl = authBaseUrl + "/oauth/nnw/register";//注册
    String checkVerificationCodeUrl = userBaseUrl + "/accounts/check_verificationCode.api";//验证验证码
    /**
     * forgetUrl, nationForgetUrl and this constant each name a password reset on a different path
     * or base. Only this one uses userBaseUrl.
     */
    String forgetPasswordUrl = userBaseUrl + "/accounts/forget_password.api";//忘记密码
    String hasMobileUrl = cmsBaseUrl + "/v2/nnw/common/has_mobile";//手机号是否使用
    /**
     * bindingMobileUrl is on userBaseUrl under "/accounts/", separate from mobileBindUrl on
     * apiBaseUrl under "/userinfo/".
     */
    String bindingMobileUrl = userBaseUrl + "/accounts/binding_mobile.api";//绑定手机号
}
